package unnamed;

import java.util.regex.Pattern;

/** Kind of a licence key or licence text: which licensing system it belongs to. */
public enum LicenseValidator2 {
    UNDEFINED,
    LICENSE4J,
    CRYPTLEX;

    // Cryptlex keys: six groups of six letters or digits
    private static final Pattern CRYPTLEX_KEY = Pattern.compile("[A-Za-z0-9]{6}(-[A-Za-z0-9]{6}){5}");
    // License4J keys: groups of letters or digits, or a licence text of several lines
    private static final Pattern LICENSE4J_KEY = Pattern.compile("[A-Za-z0-9]{4,}(-[A-Za-z0-9]{4,}){3,}");

    public static LicenseValidator2 classify(String value) {
        if (value == null) {
            return UNDEFINED;
        }
        String key = value.trim();
        if (key.isEmpty()) {
            return UNDEFINED;
        }
        if (CRYPTLEX_KEY.matcher(key).matches()) {
            return CRYPTLEX;
        }
        if (LICENSE4J_KEY.matcher(key).matches() || key.contains("\n")) {
            return LICENSE4J;
        }
        return UNDEFINED;
    }

    public static LicenseValidator2 parse(String contents) {
        return classify(contents);
    }
}
