/*
 * Ties a file to a ByteRange within it. Each constructor funnels into the four-argument one, which
 * rejects a null file, a null or empty range, a negative offset or end, and, unless size checks
 * are turned off, a range that ends past the file's length. The exception messages come from the
 * static messages array, filled when the class loads. The file and range are never reassigned
 * after a successful construction.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.io.File;
import java.nio.file.Path;

public class FileRange {

    protected final ByteRange range;
    @ShapeMarker
    protected final File file;

    public File getFile() {
        return file;
    }

    public final ByteRange getRange() {
        return range;
    }

    public long getLength() {
        return range.getLength();
    }

    public long getOffset() {
        return range.getOffset();
    }

    public FileRange(@ShapeMarker Path path, long offset, long length) {
        // Converts the Path to a File so all validation runs in one place.
        this(path.toFile(), new ByteRange(offset, length));
    }

    public FileRange(@ShapeMarker File file, long offset, long length) {
        this(file, new ByteRange(offset, length));
    }

    public FileRange(@ShapeMarker File file, @ShapeMarker ByteRange range) {
        // Size checking is on by default, so the file's current length must cover the range.
        this(file, range, true);
    }

    public FileRange(@ShapeMarker File file, @ShapeMarker ByteRange range,
            boolean checkSizes) {
        super();
        // A null file and a null or empty range both use messages[0], with the file and range
        // appended to the text.
        if (Checks.isNull(file)) {
            throw new IllegalArgumentException(new StringBuilder(messages[0]).append(file).append(range).toString());
        }
        if (Checks.isNullOrEmpty(range)) {
            throw new IllegalArgumentException(new StringBuilder(messages[0]).append(file).append(range).toString());
        }
        if (range.getOffset() < 0) {
            throw new IllegalArgumentException(new StringBuilder(messages[1]).append(range).toString());
        }
        if (range.getEnd() < 0) {
            throw new IllegalArgumentException(new StringBuilder(messages[1]).append(range).toString());
        }
        // File.length() gives 0 for a missing file, so with checks on, any range whose end is
        // above zero is rejected for such a file.
        if (checkSizes && range.getEnd() > file.length()) {
            throw new IllegalArgumentException(new StringBuilder(messages[1]).append(range).toString());
        }
        this.file = file;
        this.range = range;
    }

    /**
     * Messages of the exceptions thrown by the constructor.
     */
    private static final String[] messages;

    /*
     * Decodes the packed strings into messages; each chunk's length
     * precedes it.
     */
    static {
        // Two slots, so the packed text must hold exactly two chunks; a third would write past the
        // array.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "8,\020\006l-H\020 \031\007l-\006\022i\024B\"#\006[,\030\02285H\004(\033\005)vH!\"!\020B>-\006\021,U\016%)\033V&\000\026?%\f\023i\001\n)l\016\037%\020Xl";
        int packedLength = "8,\020\006l-H\020 \031\007l-\006\022i\024B\"#\006[,\030\02285H\004(\033\005)vH!\"!\020B>-\006\021,U\016%)\033V&\000\026?%\f\023i\001\n)l\016\037%\020Xl"
                .length();
        char chunkLength = '#';
        int pos = -1;
        while (true) {
            // Moves past the length character, or, on the first pass, from -1 to 0, before cutting
            // the next chunk.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 22;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 56;
                    break;
                default:
                    key = 28;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (116 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            // When text is left, the character at pos gives the next chunk's length and the loop
            // goes on; otherwise decoding stops.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
