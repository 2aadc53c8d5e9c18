/*
 * Command-line tool that reads a rigid transform from a text file and writes it into a copy of a
 * source file. main takes the source and transform paths, plus an optional output directory,
 * checks that both files exist and creates the output directory when it is missing. convert then
 * reads the transform with readTransform, copies the source to the output path and hands the
 * transform to PoseXmlWriter. readTransform checks for a byte order mark, then reads three data
 * lines in turn: translation, rotation axis and rotation angle. Console and log messages take
 * their text from the strings table built once in the static initializer.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import geometry.Bounds;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

public class TransformImporter {
    
    private Path sourcePath;
    private Path transformPath;
    private Path outputPath;
    
    /**
     * Filled once by the static initializer and read by fixed index everywhere, so its 21 entries
     * must keep their order.
     */
    private static final String[] strings;
    
    // Decodes the string table; every entry after the first is prefixed by its length
    static {
        String[] table = new String[21];
        int count = 0;
        String packed = "\003}6\032\013xT\023\033\003}6\032\002nz/]\025\027U<|3[PZ[<svO\037BT*\013\"[\021YI(w$D\025S\023\006[\025DIn]8]\025E\032:wvL\b^N\b\003}6\032\013xZ\023\022\002[\021YI(w$DP^W>w$]\025E\034\037G\006VV'|v[\037C[:q9GPVB'kvE\031Y_t8G\003Z\021P_t8\002[\021YI(w$D9ZJ!j\"L\002\027\006=w#[\023R\032(q:LN\027\006:j7G\003QU<uvO\031[_p8\rF\005CJ;lvO\037[^+j\013\027\005F\005EY+80@\034R\032 w\"\t\026XO |l\t";
        int packedLength = "\003}6\032\013xT\023\033\003}6\032\002nz/]\025\027U<|3[PZ[<svO\037BT*\013\"[\021YI(w$D\025S\023\006[\025DIn]8]\025E\032:wvL\b^N\b\003}6\032\013xZ\023\022\002[\021YI(w$DP^W>w$]\025E\034\037G\006VV'|v[\037C[:q9GPVB'kvE\031Y_t8G\003Z\021P_t8\002[\021YI(w$D9ZJ!j\"L\002\027\006=w#[\023R\032(q:LN\027\006:j7G\003QU<uvO\031[_p8\rF\005CJ;lvO\037[^+j\013\027\005F\005EY+80@\034R\032 w\"\t\026XO |l\t".length();
        char entryLength = '\b';
        int position = -1;
        int key = 56;
        boolean secondPart = false;
        // Each pass decodes one entry. position first steps past the previous entry's length char,
        // or from -1 to 0 for the very first entry, then the next entryLength chars are taken, and
        // the char after them gives the following entry's length. When the first segment runs out,
        // the loop restarts once on a second segment with its own first length of 12 and key of
        // 59.
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                // The mask cycles with index % 7. For the first segment's key 56, the char at
                // index 0 is XORed with 56 ^ 110 = 86, and index 7 reuses that same value.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += entryLength;
            if (position < packedLength) {
                entryLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "\002X\032@M(uu^\034\016\031\013\026E\035B\\?o<D\024\024\023\026E\035B\\?h<E\035\024_,r9O\027\016\031\032\026K\035ZV9;\"X\032@\\mo=OS@K,u&L\034FT\032\001X\022ZJ+t'GSRP!~uD\034@\031+t D\027\016\031\036\000~5\031\b{W\020\n\021MM(;:X\027QKmv4X\030\024_\"n;N\036\000~5\031\b{Y\020\n\021MM(;:X\027QKmv4X\030\024_\"n;N\032\034D\005UU$\u007fu^\001UW>w4^\032[Wmw<D\026\016\031\001_ \026K\035ZV9;6X\026UM(;!B\026\024V8o%_\007\024_\"w1O\001\024\004\021E\035Q\005\000~5\031\001";
            packedLength = "\002X\032@M(uu^\034\016\031\013\026E\035B\\?o<D\024\024\023\026E\035B\\?h<E\035\024_,r9O\027\016\031\032\026K\035ZV9;\"X\032@\\mo=OS@K,u&L\034FT\032\001X\022ZJ+t'GSRP!~uD\034@\031+t D\027\016\031\036\000~5\031\b{W\020\n\021MM(;:X\027QKmv4X\030\024_\"n;N\036\000~5\031\b{Y\020\n\021MM(;:X\027QKmv4X\030\024_\"n;N\032\034D\005UU$\u007fu^\001UW>w4^\032[Wmw<D\026\016\031\001_ \026K\035ZV9;6X\026UM(;!B\026\024V8o%_\007\024_\"w1O\001\024\004\021E\035Q\005\000~5\031\001".length();
            entryLength = '\f';
            position = -1;
            key = 59;
        }
        strings = table;
    }
    
    public static void main(final String[] args) {
        // flags is only tested for null at the end, where null adds an extra closing message.
        final String[] flags = MainWindow6.getStrings();
        System.out.println(TransformImporter.strings[5]);
        final InputStream in = System.in;
        Path transformFile = null;
        Path sourceFile = null;
        Path outputFile = null;
        Path outputDir = null;
        boolean failed = false;
        try {
            String sourceArg = "";
            String transformArg = "";
            final String defaultDirName = TransformImporter.strings[2];
            // The source and transform paths are both required; a third argument overrides the
            // output directory.
            if (1 < args.length) {
                sourceArg = args[0];
                transformArg = args[1];
                System.out.print(new StringBuilder(TransformImporter.strings[10]).append(sourceArg).append(" ").append(transformArg).toString());
                sourceFile = Paths.get(sourceArg, new String[0]);
                transformFile = Paths.get(transformArg, new String[0]);
                if (2 < args.length) {
                    outputDir = Paths.get(args[2], new String[0]);
                    System.out.print(new StringBuilder(" ").append(args[2]).toString());
                }
            }
            else {
                System.out.println(TransformImporter.strings[7]);
                // exit never returns, so transformFile and sourceFile are non-null from here on.
                exit(in, true);
            }
            if (!transformFile.toFile().exists()) {
                System.out.println(new StringBuilder(TransformImporter.strings[13]).append(transformFile).toString());
                exit(in, true);
            }
            if (!sourceFile.toFile().exists()) {
                System.out.println(new StringBuilder(TransformImporter.strings[8]).append(sourceFile).toString());
                exit(in, true);
            }
            final Path fileName = sourceFile.getFileName();
            if (outputDir == null) {
                // Without a third argument, the output goes into a subdirectory next to the source
                // file, named by strings[2]. The output file keeps the source's name, so src/a.xml
                // becomes a.xml inside that subdirectory.
                outputDir = Paths.get(sourceFile.toAbsolutePath().getParent().toString(), defaultDirName);
            }
            outputFile = Paths.get(outputDir.toString(), fileName.toString());
            // mkdirs also creates missing parent directories. A failure here only marks the run as
            // failed, so the shared exit path below still reports it.
            if (!outputDir.toFile().exists() && !outputDir.toFile().mkdirs()) {
                System.out.println(new StringBuilder(TransformImporter.strings[18]).append(outputDir).toString());
                failed = true;
            }
            if (!failed) {
                // convert logs its own IO and parse errors, so only exceptions thrown outside it
                // reach the catch below.
                new TransformImporter(sourceFile, transformFile, outputFile).convert();
                Diagnostics.clean(sourceFile, false);
                Diagnostics.clean(outputFile, false);
            }
        } catch (Exception e) {
            failed = true;
            System.err.println(new StringBuilder(TransformImporter.strings[11]).append(e.getMessage()).append(TransformImporter.strings[17]).append(e.getStackTrace()).toString());
        }
        if (!failed) {
            System.out.println(new StringBuilder(TransformImporter.strings[9]).append(outputFile).toString());
        }
        if (failed || flags == null) {
            System.out.println(TransformImporter.strings[19]);
        }
        exit(in, failed);
    }
    
    public TransformImporter(final Path sourcePath, final Path transformPath, final Path outputPath) {
        this.sourcePath = sourcePath;
        this.transformPath = transformPath;
        this.outputPath = outputPath;
    }
    
    /**
     * System.exit(1) does not return. An error run therefore pauses for Enter and ends with status
     * 1, while any other run ends at once with status 0.
     */
    private static void exit(final InputStream in, final boolean error) {
        if (error) {
            ConsoleProcess.waitForEnter(in, TransformImporter.strings[3]);
            System.exit(1);
        }
        System.exit(0);
    }
    
    private void convert() {
        try {
            // The transform is read before anything is copied, so a malformed transform file stops
            // the run with no output written.
            final Bounds transform = readTransform(this.transformPath.toFile());
            // Copying a file onto itself is skipped. Otherwise REPLACE_EXISTING overwrites any
            // output left by an earlier run.
            if (!this.outputPath.equals(this.sourcePath)) {
                Files.copy(this.sourcePath, this.outputPath, StandardCopyOption.REPLACE_EXISTING);
            }
            // The transform is written into the copied file, which is the source itself only when
            // the two paths are equal.
            new PoseXmlWriter(this.outputPath).savePose(transform);
        }
        catch (IOException | ParseException e) {
            Log.log.error(TransformImporter.strings[12]);
            Log.log.error(Log.stackTrace(e));
        }
    }
    
    private static Bounds readTransform(final File file) throws ParseException, FileNotFoundException, IOException {
        try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            // mark(4) lets reset rewind after peeking at up to four bytes. On a file shorter than
            // four bytes, the unread slots stay zero and match no mark, which leaves the default
            // charset.
            stream.mark(4);
            final byte[] bom = new byte[4];
            stream.read(bom);
            // skip counts characters to drop after decoding. The tested bytes are the signed forms
            // of the UTF-8 mark EF BB BF and of the UTF-16 marks FE FF (big-endian) and FF FE
            // (little-endian).
            int skip = 0;
            Charset charset = Charset.forName(TransformImporter.strings[20]);
            // Pick the charset from a byte order mark, if there is one
            if (bom[0] == -17 && bom[1] == -69 && bom[2] == -65) {
                System.out.println(TransformImporter.strings[1]);
                skip = 3;
            }
            else if (bom[0] == -2 && bom[1] == -1) {
                System.out.println(TransformImporter.strings[15]);
                skip = 1;
                charset = Charset.forName(TransformImporter.strings[4]);
            }
            else if (bom[0] == -1 && bom[1] == -2) {
                System.out.println(TransformImporter.strings[14]);
                skip = 1;
                charset = Charset.forName(TransformImporter.strings[0]);
            }
            // Rewinding makes the reader decode from the first byte, so the mark is dropped by
            // reader.skip rather than by the peek.
            stream.reset();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            if (skip > 0) {
                reader.skip((long)skip);
            }
            final String translationLine = readDataLine(reader);
            // Fields must be separated by exactly one space. For example, "1  2 3" splits into
            // four parts and is rejected.
            String[] parts = translationLine.split(" ");
            if (parts.length != 3) {
                throw new IOException(new StringBuilder(TransformImporter.strings[16]).append(translationLine).toString());
            }
            final Vector3d translation = new Vector3d(NumberParser.parse(parts[0]).doubleValue(), NumberParser.parse(parts[1]).doubleValue(), NumberParser.parse(parts[2]).doubleValue());
            // Translation values are divided by 1000, so 250 1500 0 becomes 0.25 1.5 0. The axis
            // and angle are not scaled.
            translation.scale(0.001f);
            final String axisLine = readDataLine(reader);
            parts = axisLine.split(" ");
            if (parts.length != 3) {
                throw new IOException(new StringBuilder(TransformImporter.strings[6]).append(axisLine).toString());
            }
            final Vector3d axis = new Vector3d(NumberParser.parse(parts[0]).doubleValue(), NumberParser.parse(parts[1]).doubleValue(), NumberParser.parse(parts[2]).doubleValue());
            final String angleLine = readDataLine(reader);
            // The angle line holds a single number, which AxisAngle4d takes as radians.
            final double angle = NumberParser.parse(angleLine).doubleValue();
            final AxisAngle4d axisAngle = new AxisAngle4d(axis, angle);
            final Matrix3d rotation = new Matrix3d();
            // The axis-angle is converted into a rotation matrix, which is stored in the returned
            // transform before the translation.
            rotation.set(axisAngle);
            final Bounds transform = new Bounds();
            transform.set(rotation);
            transform.setTranslation(translation);
            return transform;
        }
    }
    
    /**
     * Trims each line and skips blank lines and lines starting with #, so indented # lines also
     * count as comments. The three calls in readTransform consume data lines in file order.
     */
    private static String readDataLine(final BufferedReader reader) throws IOException {
        String line;
        do {
            line = reader.readLine().trim();
        } while (Checks.isBlank(line) || line.startsWith("#"));
        return line;
    }
}
