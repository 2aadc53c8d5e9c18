/*
 * Parses one licence text file into field maps and renders them as separator-joined lines. The
 * constructor checks the file and calls load. load takes series, code and an optional name from
 * the underscore-separated file name, then sends each non-empty line to parseLine, which maps its
 * ';'-separated fields onto LicenceField keys. toString writes one line per map, adding the
 * file-name parts and the absolute path.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LicenceRecordFile {

    /**
     * Filled by the static initialiser using LicenceExporter's segment scheme with other masks and
     * keys.
     */
    private static final String[] strings;
    private java.io.File      file;
    /**
     * Series and code are the first two underscore-separated name parts; name stays null unless
     * load finds an accepted third part.
     */
    private String            series;
    private String            code;
    private String            name;
    /**
     * One map per accepted line; toString writes any key missing from a map as null.
     */
    private ArrayList<Map<LicenceField, String>> records;

    /**
     * Used only by toString; parseLine splits on ';' whatever this holds.
     */
    private char separator;

    // decodes the string table
    static {
        String[] table = new String[8];
        int count = 0;
        String blob = "\0002\fj\"f\t >I&%d\001+}_c?\033\0333^c*a\r,1I&'l\017+3Ockw\t-2^bq%\035\0348Mb\"k\013n1Ee.k\017+}^c(j\036*.\f`9j\001n";
        int blobLength = blob.length();
        int partLength = 19;
        int position = -1;
        int key = 77;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 33;
                    break;
                }
                // Same XOR as LicenceExporter; here index 0 of the first blob uses 77 ^ 3 = 78.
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
            blob = "DV&\007\033dV<BNAdCZ-\fL\004(X\\+\r]\005(LP$\007\025A\001\005\004\004M0\026(iV=\016KAfEMh\020J\000l\nM \007\017\raI\\&\001JAzOZ'\020K\022(LK'\017\017";
            blobLength = blob.length();
            partLength = 4;
            position = -1;
            key = 41;
            lastBlob = true;
        }
        strings = table;
    }

    public LicenceRecordFile(File aFile, char separator) {
        boolean testAccessible = LicenceField.isActive();
        this.separator = ';';
        // Non-files and names without the fixed suffix (compared in lower case) are rejected
        // before any field is set; LicenceExporter.collectText catches this to skip the file.
        if (!aFile.isFile() || !aFile.getName().toLowerCase().endsWith(
                strings[6])) {
            throw new IllegalArgumentException(strings[4] + aFile);
        }
        Log.logger.info(strings[2] + aFile.getName());
        file = aFile;
        records = new ArrayList<>();
        series = null;
        code = null;
        name = null;
        this.separator = separator;
        // Records are loaded during construction; load logs read errors instead of throwing them.
        load();
        // If LicenceField.isActive() was true on entry, the flags become a one-element array and
        // the constructor throws after loading.
        if (testAccessible) {
            ObservableBase.setFlags(new int[1]);
            throw new IllegalArgumentException(strings[4] + aFile);
        }
    }

    private void load() {
        boolean testAccessible = LicenceField.isActive();
        // The name needs an underscore, or reading salConn[1] throws
        // ArrayIndexOutOfBoundsException. For A_B_c_d.ext, series is A, code is B and, if c lacks
        // strings[3], name becomes c_d.
        String[] salConn = file.getName().split("_");
        series = salConn[0];
        code = salConn[1];
        if ((salConn.length > 2)
                && !salConn[2].trim().contains(strings[3])) {
            StringBuilder salConnStr = new StringBuilder();
            for (int i = 2; i < salConn.length; i++) {
                salConnStr.append(salConn[i] + (i == salConn.length - 1 ? ""
                        : "_"));
            }
            name = salConnStr.toString();
            // Drops everything from the last '.' onward.
            name = name.substring(0, name.lastIndexOf('.'));
            if (testAccessible) {
                Log.logger.info(strings[0]);
            }
        } else {
            Log.logger.info(strings[0]);
        }
        try {
            // Reads with the platform default charset and splits on '\n' only, so a '\r' stays
            // until the fields are trimmed.
            String content = new String(Files.readAllBytes(file
                    .toPath()));
            for (String record : content.split("\n")) {
            	if (!record.isEmpty()) {
	                Map<LicenceField, String> details = parseLine(record);
	                // Lines with a wrong field count yield an empty map, which is dropped here.
	                if (!details.isEmpty()) {
	                    records.add(details);
	                }
            	}
            }
        } catch (IOException e) {
            Log.logger.error(strings[7] + file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    @ShapeMarker
    @SuppressWarnings("unchecked")
	private Map<LicenceField, String> parseLine(String line) {
        boolean testEnabled = LicenceField.isEnabled();
        Map<LicenceField, String> specialRec = new HashMap();
        // String.split drops trailing empty fields, so "a;b;c;" counts as three.
        String[] infos = line.split(";");
        // Three fields give no duration; four or five take the last field as duration, so
        // "s;x;L;7" stores DURATION 7; any other count is logged and returns an empty map.
        switch (infos.length) {
        case 3:
            break;
        case 4:
        case 5:
            specialRec.put(LicenceField.DURATION,
                           infos[(infos.length - 1)].trim());
            break;
        default:
            Log.logger.error(strings[1] + line);
            return specialRec;
        }
        // Field 0 is the start date; field 1 is never read.
        specialRec.put(LicenceField.DATE_STARTED,
                       infos[0].trim());
        // Field 2 is split with strings[5] as a regular expression: part one is the licence and
        // part two, if present, the end date; further parts are ignored.
        String[] shortCompany = infos[2].split(strings[5]);
        specialRec.put(LicenceField.LICENCE,
                       shortCompany[0].trim());
        if ((shortCompany.length > 1)) {
            specialRec.put(LicenceField.DATE_ENDED,
                           shortCompany[1].trim());
            // With the enabled flag clear on entry, a line with an end date is also logged as an
            // error but still returned.
            if (!testEnabled) {
                Log.logger.error(strings[1] + line);
            }
        }
        return specialRec;
    }

    /**
     * Each record gives eight fields, each followed by the separator, so every line ends with a
     * separator before '\n'.
     */
    @Override
    public String toString() {
        boolean testActive = LicenceField.isEnabled();
        StringBuilder builder = new StringBuilder();
        Iterator<Map<LicenceField, String>> iterator = records.iterator();
        // without the flag the first record is taken before hasNext is checked
        while (!testActive || iterator.hasNext()) {
            testActive = true;
            Map<LicenceField, String> record = iterator.next();
            builder.append(series + separator);
            builder.append(code + separator);
            builder.append(
                    (String) record.get(LicenceField.LICENCE) + separator);
            builder.append(
                    (String) record.get(LicenceField.DATE_STARTED) + separator);
            builder.append(
                    (String) record.get(LicenceField.DATE_ENDED) + separator);
            builder.append(
                    (String) record.get(LicenceField.DURATION)
                                    + separator);
            builder.append(name + separator);
            builder.append(file.getAbsolutePath() + separator);
            builder.append('\n');
        }
        return builder.toString();
    }
}
