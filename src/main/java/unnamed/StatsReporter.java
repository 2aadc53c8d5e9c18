/*
 * Command-line tool that loads each named file and counts how often each value appears in two
 * columns of every table in its layer configuration. It then prints summary statistics of those
 * counts for each file. Files are read in parallel, but the printed reports follow argument order.
 * The labels come from a string table built in the static initializer.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class StatsReporter {
    private static final String[] strings;

    static {
        // Decodes the packed string table
        String[] decoded = new String[4];
        int count = 0;
        String packed = ";\026\fjfc$!\026e";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int position = -1;
        int key = 21;
        boolean lastPart = false;
        // Each pass reads one chunk and XORs every char with key ^ mask, where mask cycles through
        // seven values by position in the chunk. When the first string is used up, a second string
        // with its own key is read, and lastPart ends the loop after it.
        while (true) {
            position++;
            // position starts at -1 and is bumped here, so the first chunk begins at index 0;
            // later chunk lengths come from the char just after each chunk, which this increment
            // then skips.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "xy\bTNC\b^rK\006}\u007f\tA\030\006\n\0336(EQM\017\0016E";
            packedLength = packed.length();
            chunkLength = '\n';
            position = -1;
            key = 53;
            lastPart = true;
        }
        strings = decoded;
    }

    public static void main(String... fileNames) {
        Function<String, FileStats> ff = n -> {
            final Path p = Paths.get(n);
            LayerConfig l = Diagnostics.load(p, false).getLayerConfig();
            // Values read from borderIndex are counted in maskCount, sized by row count, and
            // values from maskIndex in indexCount, sized by column count. A value outside that
            // size throws ArrayIndexOutOfBoundsException.
            int[] maskCount = new int[l.getRowCount()];
            int[] indexCount = new int[l.getColumnCount()];
            for (Table t : l) {
                // Only the first t.cursor rows of each table are counted.
                for (int i = 0; i < t.cursor; i++) {
                    int maskIndex = t.getValueAt(i, l.borderIndex).intValue();
                    int index = t.getValueAt(i, l.maskIndex).intValue();

                    l.hasCell();
                    maskCount[maskIndex] += 1;
                    indexCount[index] += 1;
                }
            }
            return new FileStats(p, IntStream.of(maskCount).summaryStatistics(), IntStream.of(indexCount).summaryStatistics());
        };

        // collect keeps encounter order even on a parallel stream, so reports print in the order
        // of the arguments.
        for (FileStats r : Stream.of(fileNames).parallel().map(ff).collect(Collectors.toList())) {
            System.out.println(strings[2] + r.path);
            System.out.println(strings[3] + r.firstStats);
            System.out.println(strings[0] + r.secondStats);
            System.out.println();
        }
        System.out.println(strings[1]);
    }
}
