/*
 * Parses a header record from a ByteBuffer in a single pass in the constructor, reading fields in
 * a fixed order so each read starts where the previous one stopped. Flag bits decide whether an
 * extra block, a directory path and a nested section are present. A count field of 36 or more adds
 * size fields and a second read of the path strings, which replaces the first. resolveFullPath
 * then builds an absolute, normalized path from whichever names were read, preferring the
 * section's names when the encrypted flag is set.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileHeader {

    /**
     * The reader this header came from; it is passed on to the ExtraBlock when the compressed flag
     * is set.
     */
    final BufferReader owner;

    private int version, count;
    private boolean compressed, encrypted;
    private ExtraBlock extra;
    private String dirPath;
    private String fileName;
    private String baseDir;
    private String sectionName;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        // Fills STRINGS, whose three entries are the messages of the exceptions thrown by the
        // constructor and readSection.
        decode(strings, 0, "\002.o'\022~\0022$fw\023r\013$2\"6\022~Q2$v{@y\0045av?\005;\031$ f2\022;\0302aw9\003t\03413g$\023~\0259\000/\"2\016x\00381v2\004;\002(;gw\thQ2$v{@y\0045av?\005;\031$ f2\022;\0302al8\024;\024/\"p.\020o\024%7\022$a#\tt\0372ac%\005;\035(2v2\0047Q#4vw\024s\024a)g6\004~\003a)c$@u\036a2g4\024r\036/al6\r~", '8', 105);
        STRINGS = strings;
    }

    // Unmasks the length-prefixed chunks of the packed text into the given array.
    private static int decode(String[] out, int index, String packed, int length, int key) {
        // Each char at offset n of a chunk is XORed with key ^ mask[n % 7], so the same char value
        // comes out differently depending on its position.
        int[] mask = {40, 40, 107, 62, 9, 114, 24};
        // Starting at -1 makes the increment at the loop top land on 0 for the first chunk and
        // later step past each length char.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int n = 0;
            // A one-char chunk takes this branch, which applies the same mask[0] the loop would,
            // so the result is the same.
            if (chars.length <= 1) {
                chars[0] = (char) (chars[0] ^ (key ^ mask[0]));
                n = 1;
            }
            for (; n < chars.length; n++) {
                chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
            }
            // Interned so equal texts share one instance; index moves to the next free slot, and
            // that index is returned once the packed text runs out.
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            // The char right after a chunk gives the next chunk's length as its numeric value.
            length = packed.charAt(pos);
        }
    }

    
    public FileHeader(BufferReader owner, ByteBuffer data) {
        this.owner = owner;
        // Reads are sequential on the buffer, so the order of every getInt and readString here is
        // the record layout; moving one shifts all later fields.
        this.version = data.getInt();
        this.count = data.getInt();
        int flags = data.getInt();
        // Example: flags 3 sets both compressed and encrypted, while flags 2 sets only encrypted.
        this.compressed = ((flags & 0x01) == 0x01);         // 0
        this.encrypted = ((flags & 0x02) == 0x02);          // 1
        // Four size ints are always read. The fifth exists only when compressed and count is at
        // least 36, and the sixth whenever count is at least 36. Absent ones are -1 and consume no
        // bytes.
        int[] zipSizes = new int[] {
                data.getInt(),
                data.getInt(),
                data.getInt(),
                data.getInt(),
                this.compressed && this.count >= 36 ? data.getInt() : -1,
                this.count >= 36 ? data.getInt() : -1,
                };

        // Sizes tied to the compressed or encrypted parts must not be positive when that flag is
        // clear, or the header is rejected.
        if (!this.compressed && (zipSizes[0]+zipSizes[1]+zipSizes[4] > 0))
            throw new IllegalStateException(STRINGS[0]);
        if (!this.encrypted && (zipSizes[2] > 0))
            throw new IllegalStateException(STRINGS[1]);
        
        // The extra block and directory path come before any section and before the file name in
        // the layout.
        if (this.compressed) {
            this.extra = new ExtraBlock(owner, data);
            this.dirPath = BufferReader.readString(data, false);
        }

        if (this.encrypted)
            this.readSection(data);

        this.fileName = BufferReader.readString(data, false);
        
        // With count 36 or more, a second string form follows and overwrites the dirPath and
        // fileName read above.
        if (this.compressed && this.count >= 36)
            this.dirPath = BufferReader.readString(data, true);

        if (this.count >= 36)
            this.fileName = BufferReader.readString(data, true);
    }

    public Path resolveFullPath() {
        // sectionName wins over baseDir; if both are missing, or the file name is missing, or the
        // flag is clear, the plain file path is used.
        if (this.encrypted) {
            String base = this.sectionName != null ? this.sectionName : this.baseDir;
            if (base != null && this.fileName != null) {
                return Paths.get(base, this.fileName).toAbsolutePath().normalize();
            }
        }

        return this.getFilePath();
    }

    public Path getFilePath() {
        // Without a directory path, the file name resolves against the working directory before
        // normalizing.
        return (this.dirPath != null ? Paths.get(this.dirPath, this.fileName) : Paths.get(this.fileName)).toAbsolutePath().normalize();
    }

    private void readSection(ByteBuffer data) {
        int sectionStart = data.position();
        
        // The section starts with size, flags, version and count ints; bit 0 of the flags marks a
        // name and bit 1 an overwrite policy.
        int sectionSize = data.getInt();
        int sectionFlags = data.getInt();
        boolean hasSectionName = ((sectionFlags & 0x01) == 0x01);
        boolean hasOverwritePolicy = ((sectionFlags & 0x02) == 0x02);

        int sectionVersion = data.getInt();
        int sectionCount = data.getInt();

        // A positive section count requires the name flag.
        if (!hasSectionName && sectionCount > 0)
            throw new IllegalStateException(STRINGS[2]);

        // The policy field is always present, but only used when flagged.
        int policyValue = data.getInt();
        OverwritePolicy overwritePolicy = OverwritePolicy.IGNORE;
        if (hasOverwritePolicy)
            overwritePolicy = OverwritePolicy.fromValue(policyValue);

        // Versions above 20 add two size ints; here they serve only as -1 markers that decide
        // whether the second string reads below happen.
        int baseDirSize = (sectionVersion > 20) ? data.getInt() : -1;
        int sectionNameSize = (sectionVersion > 20) ? data.getInt() : -1;

        int baseDirPos = data.position();

        this.baseDir = BufferReader.readString(data, false);

        if (hasSectionName)
            this.sectionName = BufferReader.readString(data, false);

        // For versions above 20, both names are read again and replace the values above,
        // sectionName even when the name flag is clear.
        if (baseDirSize != -1)
            this.baseDir = BufferReader.readString(data, true);

        if (sectionNameSize != -1)
            this.sectionName = BufferReader.readString(data, true);
    }

}
