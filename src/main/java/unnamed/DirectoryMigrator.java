/*
 * Command-line tool that copies matching files from a source tree into a folder named after the
 * source directory under the target, together with each file's existing image variants. Each match
 * is loaded as an Element4, and its pipeline supplies five variant paths. Copies keep the file's
 * relative location, and the variants are flattened into the folder that mirrors the default
 * colour image's directory. The relative paths of the copied files are collected and written
 * through FileOps2.writeLines, and the process exits with migrate's return value.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class DirectoryMigrator {
   private final Path sourceDir;
   private final Path targetDir;
   public static void main(String[] args) {
      String directory = AppState.getDirectory();
      int result = -1;
      // The wrong-argument exit with -1 happens only when AppState reports a directory; otherwise
      // execution goes on to read args[0] and args[1].
      if (args.length != 2) {
         System.err.println(strings[0]);
         if (directory != null) {
            System.exit(result);
            return;
         }
      }
      Path sourceDir = Paths.get(args[0]).toAbsolutePath();
      Path targetDir = Paths.get(args[1]).toAbsolutePath();
      result = new DirectoryMigrator(sourceDir, targetDir).migrate();

      System.exit(result);
   }
    /**
     * Files.walk is recursive and includes dir itself if it passes the test; the
     * try-with-resources closes the stream. On an I/O failure the error is logged and an empty
     * list is returned instead of throwing.
     */
    public List<Path> listFiles(Predicate<Path> test, final Path dir) {
      List<Path> out;
      try (Stream<Path> paths = Files.walk(dir)) {
         Log.logger.info(MessageFormat.format(strings[3], dir));
         out = paths
            .filter(test)
            .collect(Collectors.toList());

      } catch (IOException | java.io.UncheckedIOException e) {
         Log.logger.error(MessageFormat.format(strings[4], dir));
         Log.logger.error(Log.stackTraceOf(e));
         return new ArrayList<>();
      }
      return out;
   }
   public DirectoryMigrator(Path sourceDir, Path targetDir) {
      this.sourceDir = sourceDir;
      this.targetDir = targetDir;
   }

   public int migrate() {
      String directory = AppState.getDirectory();
      String xmlDoc = sourceDir.getFileName().toString();
      // The output folder is the target joined with the last name of the source directory; for
      // example /data/in and /out give /out/in.
      Path xmlOut = FileOps2.ensureDirectory(targetDir.resolve(xmlDoc));

      List<Path> sourceFiles = listFiles(
         (p) -> FilenameUtils.isExtension(p.toString(), strings[1]), this.sourceDir);
      final int length = sourceFiles.size();
      List<String> lines = new ArrayList<>(length);
      System.out.println(String.format(strings[8],
         sourceDir.toString(), targetDir.toString()));

      // The loop has no exit condition; when the test below fails it falls through to the summary
      // block, which always returns 0.
      for (int k = 0; true; k++) {
         // without a directory the first entry is taken before the bounds check
         if (k < length || directory == null && k == 0) {
            System.out.printf(strings[5], k, length);

            Path source = sourceFiles.get(k);
            Path cursor = source.toAbsolutePath();
            final Path e = sourceDir.relativize(source);

            Element4 scene = new Element4(cursor, null, true);
            ImagePipeline pipeline = scene.getPipeline();
            // An unreadable scene or one without a pipeline is skipped entirely: nothing is copied
            // and no line is recorded.
            if (scene.isInvalid() || pipeline == null) continue;

            Path defaultPath = pipeline.getPath(ImageFormat2.colorDefault());

            // The five candidate paths are the default colour image, colour Z, colour original,
            // grey Z and grey original; only those that exist on disk get copied.
            Path[] paths = new Path[]{
               defaultPath, pipeline.getPath(ImageFormat2.COLOR_Z),
               pipeline.getPath(ImageFormat2.COLOR_ORIG),
               pipeline.getPath(ImageFormat2.GRAY_Z),
               pipeline.getPath(ImageFormat2.GRAY_ORIG)
         };

            Path parent = pipeline.getPath(ImageFormat2.colorDefault()).getParent();
            // The variant folder mirrors where the default colour image sits relative to
            // sourceDir, not where the source file sits.
            final Path relativeStem =
               sourceDir.relativize(parent);

            Path stem = FileOps2.ensureDirectory(xmlOut.resolve(relativeStem.toString()));

            List<Path> paths1 = new ArrayList<>(paths.length);
            paths1.addAll(Arrays.asList(paths));

            // The source file keeps its path relative to sourceDir under xmlOut.
            Path target = Paths.get(xmlOut + "/" + e);
            FileOps2.copyFile(cursor, target);
            for (final Path e1 : paths1) {
               if (e1.toFile().exists()) {

                  // Relativizing a path against its own parent leaves just the file name, so
                  // /in/a/img.png goes to stem/img.png.
                  target = Paths.get(stem + "/" + e1.getParent().relativize(e1));
                  FileOps2.copyFile(e1, target);
               }
            }
            lines.add(e.toString().replace("", ""));
            continue;
         }
         // The summary reports length as both counts even when some files were skipped.
         System.out.println(String.format(strings[6], length, length));
         System.out.println(strings[2]);
         FileOps2.writeLines(xmlOut, lines);
         System.out.println(strings[7]);
         return 0;
      }
   }

    /**
     * The nine-entry message table holds usage, extension, progress and status texts.
     */
    private static final String[] strings;

    // Decodes the message table from two length-prefixed blobs, each with its own key
    static {
        String[] decoded = new String[9];
        int count = 0;
        String blob = "u\tP@\035\t+d\023CB\033GdR\003|N\037AjT\025C\007D@dU\bRBXWbRD\021\033\fRyG\037E\007\034Zy\036\003X\027]\"w\bXS\021]l\000\016YBX_bS\016\021H\036\023fI\035CF\fVo\000\034XK\035@\fs\031PI\026ZeGZJ\027\005\022c\025DK\034\023eO\016\021T\033Re\000\001\001Z\022c\025A^\021]l\000_U\007\027U+\005\036\024I";
        int blobLength = blob.length();
        int chunkLength = 50;
        int pos = -1;
        // The first blob is decoded with key 17 and a first chunk length of 50.
        int key = 17;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 49; break;
                    case 1: mask = 107; break;
                    case 2: mask = 32; break;
                    case 3: mask = 54; break;
                    case 4: mask = 105; break;
                    case 5: mask = 34; break;
                    default: mask = 26; break;
                }
                // Each character is XORed with the current key XOR a mask that cycles through
                // seven values by position.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // The character after each chunk gives the next chunk's length.
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // When the first blob is used up, decoding restarts on a second blob with key 95 and a
            // first chunk length of 15. The lastBlob flag stops decoding after this second pass,
            // which must fill the remaining entries of the nine.
            blob = "-[\017\000S\031eKP_\006P]`\n\017#]\030\033W\t,\001Z_\rY\023 @\022#]\030\033W\t,\000S_LE]1\001\024Z\032";
            blobLength = blob.length();
            chunkLength = 15;
            pos = -1;
            key = 95;
            lastBlob = true;
        }
        strings = decoded;
    }
}
