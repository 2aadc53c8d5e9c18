package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes items as delimited text: one line of column names, then one line per item whose values are the item's
 * properties of those names.
 */
public class ExportWriter {

    /** Writes the items under the given columns into a new file; false when the file cannot be written. */
    public static boolean exportTable(List<?> items, String[] headers, String path, String delimiter) {
        List<String> lines = new ArrayList<>();
        // The header line is written first, and the column names are joined as given, without
        // escaping.
        lines.add(String.join(delimiter, headers));
        for (Object item : items) {
            lines.add(row(item, headers, delimiter));
        }
        try {
            // With no open options, the file is created or truncated, so an existing file at the
            // path is replaced.
            Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            Log.logger.error(e.toString());
            return false;
        }
    }

    /**
     * Adds the items to the table of an existing file (same columns and delimiter as its first line) and writes the
     * whole into the target file. Returns null when done, else the reason it failed.
     */
    public static String exportCombined(List<?> items, String sourcePath, String targetPath) {
        try {
            List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(sourcePath), StandardCharsets.UTF_8));
            if (lines.isEmpty()) {
                // An empty source has no header to take columns from; its path is returned as the
                // failure reason.
                return sourcePath;
            }
            String first = lines.get(0);
            // The delimiter is guessed from the header: tab wins over semicolon, and semicolon
            // over comma. For example, "a;b,c" splits on ";".
            String delimiter = first.contains("\t") ? "\t" : first.contains(";") ? ";" : ",";
            // The quoted delimiter is matched literally, and limit -1 keeps trailing empty names,
            // so "a;b;" gives three columns.
            String[] headers = first.split(java.util.regex.Pattern.quote(delimiter), -1);
            for (Object item : items) {
                lines.add(row(item, headers, delimiter));
            }
            Path target = Paths.get(targetPath);
            Files.write(target, lines, StandardCharsets.UTF_8);
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static String row(Object item, String[] headers, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < headers.length; i++) {
            if (i > 0) sb.append(delimiter);
            // Names are trimmed before lookup, so a header of "x ; y" reads the properties "x" and
            // "y".
            Object value = ExpressionEvaluator.evaluate(headers[i].trim(), item);
            // A null value leaves an empty cell, but its delimiter is still written, so every row
            // keeps the header's width.
            sb.append(value != null ? escape(String.valueOf(value), delimiter) : "");
        }
        return sb.toString();
    }

    static String escape(String text, String delimiter) {
        // Only the delimiter or a line break triggers quoting; a value holding quotes alone is
        // written unchanged.
        if (text.contains(delimiter) || text.contains("\n") || text.contains("\r")) {
            // Inner quotes are doubled inside the wrapping quotes, so a"b;c becomes "a""b;c".
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
