package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

/** File kinds the program writes (each with its extension), and the formatting of values put in attribute tables. */
public class UnitExporter {

    /** Where the program runs: the suffix of the files it names. */
    public static final class Environment {
        private Environment() {
        }

        public static String getFileSuffix() {
            return ".txt";
        }
    }

    public static final UnitExporter INSTANCE = new UnitExporter("project", ".prj", 2);
    public static final UnitExporter DEFAULT = new UnitExporter("default", ".dat", 1);
    public static final UnitExporter FORMAT = new UnitExporter("csv", ".csv", 1);
    public static final UnitExporter ASSEMBLY_FILE = new UnitExporter("assembly", ".asm", 1);
    public static final UnitExporter ELEVATION = new UnitExporter("elevation", ".dem", 1);
    /**
     * The same object as INSTANCE, not a sixth kind.
     */
    public static final UnitExporter defaultUnit = INSTANCE;

    /**
     * isSupported looks only at these five; kinds made through the public constructor are not
     * found there.
     */
    private static final UnitExporter[] ALL = {INSTANCE, DEFAULT, FORMAT, ASSEMBLY_FILE, ELEVATION};

    private final String name;
    private final String extension;
    private final int version;

    public UnitExporter(String name, String extension, int version) {
        this.name = name;
        this.extension = extension;
        this.version = version;
    }

    public String getExtension() {
        return extension;
    }

    public String describe() {
        return name + " v" + version;
    }

    /** Whether the file or path (a File, Path or name) has this kind's extension. */
    public boolean accepts(Object file) {
        if (file == null) return false;
        // A root Path has no file name and gives "null", which matches no kind.
        String fileName = file instanceof Path ? String.valueOf(((Path) file).getFileName())
                : file instanceof File ? ((File) file).getName() : file.toString();
        // Only the name is lowercased, so "PLAN.PRJ" matches ".prj", and an extension with
        // capitals would never match.
        return fileName.toLowerCase(Locale.ROOT).endsWith(extension);
    }

    /** Whether the file exists and is of this kind. */
    public boolean isCurrent(File file) {
        return file != null && file.isFile() && accepts(file);
    }

    /** The file name of the document: unsafe characters replaced, with this kind's extension when asked. */
    public String toFileName(String documentName, boolean withExtension) {
        // Each of \ / : * ? " < > | becomes an underscore: "a/b:c" gives "a_b_c".
        String base = documentName.replaceAll("[\\\\/:*?\"<>|]", "_");
        // The extension is added only when missing, so "plan.prj" is not doubled to
        // "plan.prj.prj".
        return withExtension && !accepts(base) ? base + extension : base;
    }

    /** Whether files of the format have y up (OBJ), where the program's models have z up. */
    public static boolean hasFlippedAxes(ImportResult format) {
        return format != null && format.getType() == FileFormat.OBJ;
    }

    /** Whether files of the extension are of one of the known kinds. */
    public static boolean isSupported(FileExtension ext) {
        for (UnitExporter kind : ALL) {
            // Compared case-blind with the dotted name, so that name must carry the leading dot,
            // as in ".prj".
            if (kind.extension.equalsIgnoreCase(ext.getDottedName())) return true;
        }
        return false;
    }

    public static String formatLength(double length, Object config) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale: 2.5 gives
        // "2.500".
        return String.format(Locale.ROOT, "%.3f", length);
    }

    public static String formatText(String text) {
        // Newlines become spaces so a table value stays on one line; null gives "".
        return text == null ? "" : text.replace('\n', ' ').trim();
    }

    public static void put(AttributeKey key, double value, Map<AttributeKey, String> map) {
        // The same three-decimal form as formatLength, so lengths and values read alike.
        map.put(key, String.format(Locale.ROOT, "%.3f", value));
    }

    public static void put(AttributeKey key, long value, Map<AttributeKey, String> map) {
        map.put(key, Long.toString(value));
    }

    public static void putEntry(AttributeKey key, double value, Map<AttributeKey, String> map) {
        put(key, value, map);
    }


    @Override
    public String toString() {
        return name;
    }
}
