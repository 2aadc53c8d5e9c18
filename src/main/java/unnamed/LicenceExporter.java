/*
 * Appends licence records, read through LicenceRecordFile, to one separator-joined output file.
 * main reads either one file or, via collectText, every regular file of a directory, then passes
 * the text to writeRecords. writeRecords picks or names the output file and adds a header when it
 * creates that file. Messages, names and header titles are indices into the table the static
 * initialiser fills.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LicenceExporter {

    /**
     * Entries are read by fixed index, so their order follows the segment order in the two blobs.
     */
    private static final String[] strings;

    /**
     * Becomes ';' at the end of the static initialiser, before main runs, so headers and records
     * use ';'.
     */
    private static char separator = 0;

    // decodes the string table
    static {
        String[] table = new String[16];
        int count = 0;
        String blob = "IPi&Sv\022zKo Rg\023Vf\006v\\x*Xf\nvMk1I5\023DMo\tPJo1\023}\030H\\\b`WncYt\003@\025\nUc X{\024@\024o;Mz\005Q\\xmQz\020\007iPi&Sv\022\030iPi&Sv\022\005Ko Rg\023V\031o;Mz\005Q\\n=pJk$X/WiPi&Sv\022`Az,Oa\022W\0316/Tv\022KZoc[|\033@\031e1\035s\030I]o1\0035,JL~3HaWCPf&`";
        int blobLength = blob.length();
        int partLength = 16;
        // Starts at -1 because each pass first steps past the length char that precedes every
        // later segment.
        int position = -1;
        int key = 64;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 55;
                    break;
                }
                // XOR with key ^ mask, where the mask cycles every seven chars; in the first blob,
                // index 0 uses 64 ^ 101 = 37.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += partLength;
            if (position < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // After the first blob, one more pass decodes a second blob with its own key and first
            // length into the following slots, then the loop ends.
            blob = "jGs)Bw\023@\027WKx1\033S1\003Ve\027~V\021CAro\030}\017X\025\004`Sl-\004\000Qr>\004h[m-\004m]e-'m]t$R>\022AF!?Dw\bK\022u S>\020GQd&U{\\\\Wb'Dz\017\016Fnh";
            blobLength = blob.length();
            partLength = 8;
            position = -1;
            key = 75;
            lastBlob = true;
        }
        strings = table;
        separator = ';';
    }

    public static void main(String[] args) {
        boolean active = LicenceField.isActive();
        Log.init(Paths.get(System.getProperty(strings[3]) + strings[5]));
        if (args.length < 1) {
            Log.logger.error(strings[8]);
            if (ObservableBase.getFlags() != null) {
                LicenceField.setEnabled(!active);
            }
            return;
        }
        File sourceFile = new File(args[0]);
        // Without a second argument, output goes to the source's parent directory under a
        // generated name.
        File outputFile = new File(args.length > 1 ? args[1] : sourceFile.getParent());
        String records = "";
        if (sourceFile.isDirectory()) {
            records = collectText(sourceFile);
            if (active) {
                records = new LicenceRecordFile(sourceFile, separator)
                        .toString();
            }
        } else {
            records = new LicenceRecordFile(sourceFile, separator)
                    .toString();
        }
        // Blank text, such as from an empty directory, ends the run without touching the output.
        if (records.trim().equals("")) {
            if (ObservableBase.getFlags() != null) {
                LicenceField.setEnabled(!active);
            }
            return;
        }
        writeRecords(outputFile, records);
        if (active) {
            Log.logger.error(strings[8]);
        }
        if (ObservableBase.getFlags() != null) {
            LicenceField.setEnabled(!active);
        }
    }

    /**
     * Only direct regular children are read, in listFiles order; subdirectories are not searched.
     */
    private static String collectText(File directory) {
        File[] files = directory.listFiles();
        StringBuilder fullString = new StringBuilder();
        File [] entries = files;
        int count = files.length;
        // without the flag the first entry is read before the bounds check
        boolean checkBounds = LicenceField.isEnabled();
        for (int index = 0; !checkBounds || index < count; index++) {
            checkBounds = true;
            File child = entries[index];
            if (child.isFile()) {
                try {
                    LicenceRecordFile recFileReader = new LicenceRecordFile(
                            child, separator);
                    fullString.append(recFileReader.toString());
                } catch (IllegalArgumentException e) {
                    Log.logger.error(e.getMessage());
                }
            }
        }
        return fullString.toString();
    }

    /**
     * An output name ending in the fixed suffix (compared in lower case) is used as the file
     * itself; otherwise it is treated as a directory that will hold a file named from a fixed
     * prefix plus the current time in a fixed pattern.
     */
    private static void writeRecords(File outputFile, String records) {
        File excelFile = null;
        if (outputFile.getName().toLowerCase().endsWith(strings[12])) {
            excelFile = outputFile;
        } else {
            String fileName = strings[0] + new SimpleDateFormat(strings[10]).format(new Date());
            excelFile = Paths.get(outputFile.getAbsolutePath(),
                                  fileName).toFile();
        }
        try {
            String header = "";
            // createNewFile is true only for a new file, so the eight-column header is written
            // once; on an existing file println writes an empty line and the records are appended
            // after it.
            if (excelFile.createNewFile()) {
                header = strings[1] + separator + strings[14]
                        + separator + strings[6]
                        + separator + strings[2] + separator
                        + strings[4] + separator
                        + strings[9] + separator
                        + strings[11] + separator
                        + strings[13];
            }
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(excelFile, true)));
            pWriter.println(header);
            pWriter.print(records);
            pWriter.flush();
            Log.logger.info(strings[7]);
        } catch (IOException e) {
            // Create or write failures are logged with the path and not rethrown.
            Log.logger.error(strings[15] + excelFile.getAbsolutePath());
        }
    }
}
