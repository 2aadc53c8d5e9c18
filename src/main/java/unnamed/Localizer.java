package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Translates text keys with the resource bundle of the current locale; a key without translation stands for itself. */
public final class Localizer {

    private static final String BUNDLE = "messages";

    private static Locale locale = Locale.getDefault();
    private static ResourceBundle bundle;

    private Localizer() {
    }

    public static void init() {
        load();
    }

    public static void initialize() {
        load();
    }

    public static synchronized void load() {
        try {
            bundle = ResourceBundle.getBundle(BUNDLE, locale);
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public static synchronized void setLocale(Locale newLocale) {
        locale = newLocale == null ? Locale.getDefault() : newLocale;
        load();
    }

    public static Locale getLocale() {
        return locale;
    }

    public static synchronized boolean isDefined(String key) {
        return key != null && bundle != null && bundle.containsKey(key);
    }

    public static synchronized String translate(String key) {
        if (key == null) {
            return "";
        }
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }

    public static String localize(String key) {
        return translate(key);
    }

    public static String get(String key) {
        return translate(key);
    }

    public static String text(String key) {
        return translate(key);
    }

    public static String getText(String key) {
        return translate(key);
    }
}
