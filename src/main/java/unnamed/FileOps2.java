/*
 * Static file helpers copy one file to another, write a list of lines wrapped in fixed text to a
 * derived file name, and create directories, logging outcomes through Log.logger. Every log text,
 * the file suffix and the wrapping text come from the messages table built once in the static
 * initializer, so that table exists before any helper runs. copyFile and writeLines report I/O
 * failures by returning false and logging, not by throwing, and copyFile may also replace the
 * shared cache array.
 */
package unnamed;

import annotations2.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileOps2 {

    /**
     * Ten strings decoded at class load, stored in decode order; the helpers pick entries by fixed
     * index.
     */
    private static final String[] messages;
    static {
        String[] sa = new String[10];
        int si = 0;
        String s = "w]\036$ss\nF\025\027mfnFX\005\006$b{\025\003Y\036ba:\003NE\017}\031`Z\016hq:\bLA[gzj\037\003NKy5n\t\003NJy\016\037S\022hpiX)\t\035my\u007fX e\\\025mfr\003G\025\fv|n\017MR[p}\u007fFO\\\bp5n\t\003NKy\021\037\032\035my\u007fX)\tTb|v\003P\013q\016\037\032\035my\u007fX)\t\035my\u007fX";
        int length = "w]\036$ss\nF\025\027mfnFX\005\006$b{\025\003Y\036ba:\003NE\017}\031`Z\016hq:\bLA[gzj\037\003NKy5n\t\003NJy\016\037S\022hpiX)\t\035my\u007fX e\\\025mfr\003G\025\fv|n\017MR[p}\u007fFO\\\bp5n\t\003NKy\021\037\032\035my\u007fX)\tTb|v\003P\013q\016\037\032\035my\u007fX)\t\035my\u007fX".length();
        // The first chunk's length comes from this initial value; every later chunk's length is
        // read from the character just after the previous chunk.
        char chunkLength = ' ';
        int position = -1;
        // Resets the shared cache to null while the class initializes.
        setCache(null);
        int key = 13;
        boolean secondBlock = false;
        // Each chunk is prefixed by its length; chars are XORed with the block key and a 7-step mask
        while (true) {
            // Steps past the length character (or the -1 start) so the substring starts at the
            // chunk's first payload character.
            position++;
            char[] chars = s.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // The mask cycles by index % 7, so for example index 8 gives remainder 1 and uses
                // mask 56, XORed with the current block key.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            sa[si++] = new String(chars).intern();
            // If the new position is still inside the string, the character there is the next
            // chunk's length; otherwise this block is exhausted.
            if ((position += chunkLength) < length) {
                chunkLength = s.charAt(position);
                continue;
            }
            // The first exhaustion swaps in the second string with its own key and starting chunk
            // length; exhausting that second block ends the loop.
            if (secondBlock) {
                break;
            }
            s = "[d)^NVxf;8\032\\E+=e*N\013G*xj1_O\004pxs,I_Wq!^d0VO\0046r\u007feMYM,x+1RN\0044tx1\032MM4x+>\nV\027Jy*NN\004,uneVBW,=m,VN\004#-v\0043s(V";
            length = "[d)^NVxf;8\032\\E+=e*N\013G*xj1_O\004pxs,I_Wq!^d0VO\0046r\u007feMYM,x+1RN\0044tx1\032MM4x+>\nV\027Jy*NN\004,uneVBW,=m,VN\004#-v\0043s(V".length();
            chunkLength = '#';
            position = -1;
            key = 51;
            secondBlock = true;
        }
        messages = sa;
    }

    /**
     * Shared array exposed through setCache and getCache; copyFile replaces it with a new
     * two-element array after a failed copy when ObservableBase.getFlags() is non-null.
     */
    private static ObservableBase[] cache;

    private FileOps2() {
    }

    public static void setCache(ObservableBase[] cache) {
        FileOps2.cache = cache;
    }

    public static ObservableBase[] getCache() {
        return FileOps2.cache;
    }

    /**
     *
     * @param sourcePath path to the source file
     * @param targetPath path to the target file
     * @return result {@code true} if the number of copied bytes matches the
     * source file length else {@code false}
     */
    public static boolean copyFile(Path sourcePath, Path targetPath) {
        final File sourceFile = sourcePath.toFile();
        final File targetFile = targetPath.toFile();
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            // True only when the copied byte count equals the source file's length as read after
            // the copy; try-with-resources closes both streams before the method returns.
            return (IOUtils.copy(inputStream, outputStream) == sourceFile.length());
        } catch (IOException e) {
            Log.logger.error(MessageFormat.format(messages[1], sourcePath, targetPath));
            Log.logger.error(Log.stackTraceOf(e));
            if (ObservableBase.getFlags() != null) {
                FileOps2.setCache(new ObservableBase[2]);
            }
            return false;
        }
    }

    /**
     * @param path path the target file name is derived from
     * @return result {@code true} if the target file was successfully
     * written to disk else {@code false}
     */
    public static boolean writeLines(Path path, List<String> lines) {
        // The target name is the path's string form with the messages[9] suffix appended, not the
        // path itself.
        final File target = new File(path + messages[9]);
        // Stays false when the inner block leaves through the catch's return or an unchecked
        // exception, so the finally block logs messages[0] in exactly those cases.
        boolean written = false;
        try {
            try (FileWriter fileWriter = new FileWriter(target)) {
                fileWriter.write(messages[2]);
                // Entries are separated by messages[5]; an empty list writes nothing between the
                // leading and trailing text.
                fileWriter.write(String.join(messages[5], lines));
                fileWriter.write(messages[4]);
                Log.logger.info(MessageFormat.format(messages[8], target));
            } catch (IOException e) {
                Log.logger.error(MessageFormat.format(messages[7], target));
                Log.logger.error(Log.stackTraceOf(e));
                return false;
            }
            written = true;
        } finally {
            if (!written) {
                Log.logger.info(MessageFormat.format(messages[0], target));
            }
        }
        Log.logger.info(MessageFormat.format(messages[3], target));
        return true;
    }

    /**
     * Builds a directory structure if none currently exists for the given
     * directory path
     * @param directoryPath the desired directory path to be created in the file
     *                      system
     */
    public static Path ensureDirectory(@NonNull Path directoryPath) {
        final File directory = directoryPath.toFile();
        // mkdirs returns false both when creation fails and when the directory already exists, so
        // this entry is logged in either case, and the path is returned regardless.
        if (!directory.mkdirs()) {
            Log.logger.info(MessageFormat.format(messages[6], directory));
        }
        return directory.toPath();
    }
}
