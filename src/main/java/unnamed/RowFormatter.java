package unnamed;

import java.util.Locale;

import geometry.Dimensions;
import geometry.TableRow;
import org.jogamp.vecmath.Tuple3d;

/** Formats table rows (points) as text and reads the point behind a row, a plugin or a typed answer. */
public final class RowFormatter {

    private RowFormatter() {
    }

    /** The row as tab-separated x, y and z. */
    public static String format(TableRow row) {
        if (row == null) {
            return "";
        }
        return String.format(Locale.ROOT, "%.3f\t%.3f\t%.3f", row.getX(), row.getY(), row.getZ());
    }

    /** Whether the text is a whole number (blanks around it allowed). */
    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (t.isEmpty()) {
            return false;
        }
        int start = t.charAt(0) == '-' || t.charAt(0) == '+' ? 1 : 0;
        if (start == t.length()) {
            return false;
        }
        for (int i = start; i < t.length(); i++) {
            if (!Character.isDigit(t.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The point of a row, a point or a tuple; null for anything else. */
    public static Dimensions dimensionsOf(Object object) {
        if (object instanceof Dimensions d) {
            return d;
        }
        if (object instanceof TableRow row) {
            return row.getPoint();
        }
        if (object instanceof Tuple3d t) {
            return new Dimensions(t);
        }
        return null;
    }

    /** The point of a plugin input (a row or a point), or null. */
    public static Dimensions pluginDimensions(Plugin plugin) {
        return dimensionsOf(plugin);
    }
}
