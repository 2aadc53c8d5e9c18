package unnamed;

import java.util.prefs.Preferences;

/** Remembers the look and feel the user chose, between runs. */
public final class ThemeSettings {
    private static final String KEY = "theme";

    private ThemeSettings() {
    }

    private static Preferences node() {
        return Preferences.userNodeForPackage(ThemeSettings.class);
    }

    public static void save(String theme) {
        if (theme == null) {
            node().remove(KEY);
        } else {
            node().put(KEY, theme);
        }
    }

}
