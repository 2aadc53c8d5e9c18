package unnamed;

import java.text.MessageFormat;

/** A localized message: a text key and its arguments, translated when it is shown. */
public class Messages {

    public static final Messages EMPTY = new Messages("");
    public static final Messages NONE = new Messages("");
    public static final Messages DEFAULT = new Messages("");
    public static final Messages GENERIC = new Messages("");
    public static final Messages TOOLTIPS = new Messages("");
    public static final Messages STATUS = new Messages("");
    public static final Messages DEFAULT_EVENT = new Messages("");
    public static final Messages BUTTON_STYLE = new Messages("");
    public static final Messages defaults = new Messages("");
    public static final Messages shared = new Messages("");
    public static final Messages icon = new Messages("");
    public static final Messages iconBase = new Messages("");
    public static final String GROUP = "";

    private final String key;
    private final Object[] args;

    public Messages(String key, Object... args) {
        this.key = key;
        // Null arguments become an empty array, so isEmpty and toString can rely on args.length.
        this.args = args == null ? new Object[0] : args;
    }



    /** The tooltip belonging to this message (its key with ".tooltip" after it). */
    public Messages getTooltip() {
        return getChild("tooltip");
    }

    /** The message whose key is this key followed by the given part. */
    public Messages getChild(String part) {
        // Arguments carry over to the child. A null key gives just the part; "save" gives
        // "save.tooltip".
        return new Messages(key == null ? part : key + "." + part, args);
    }

    public boolean isEmpty() {
        return (key == null || key.isEmpty()) && args.length == 0;
    }

    @Override
    public String toString() {
        // With no key, the arguments are joined as they are, without translation.
        if (key == null) {
            StringBuilder text = new StringBuilder();
            for (Object arg : args) {
                text.append(arg);
            }
            return text.toString();
        }
        return format(key, args);
    }

    public static String translate(String key) {
        return Localizer.translate(key);
    }

    public static boolean isDefined(String key) {
        return Localizer.isDefined(key);
    }

    public static String format(String key, Object... args) {
        String text = Localizer.translate(key);
        // Without arguments the translated text is returned as is, so braces and quotes in it are
        // never read by MessageFormat.
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return MessageFormat.format(text, args);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String get(String key, Object... args) {
        return format(key, args);
    }

    public static String getString(String key, Object... args) {
        return format(key, args);
    }

}
