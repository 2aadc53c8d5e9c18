package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/** Program-wide options: the text charset, the busy flag, the index key and the settings kept per view type. */
public class Options {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private static volatile boolean busy = true;

    private static String key;

    private static final Map<ViewType, Settings> SETTINGS_BY_TYPE = new EnumMap<>(ViewType.class);


    public static void setBusy(boolean value) {
        busy = value;
    }


    /** Key written on the first line of the pack index; made once per run. */
    public static synchronized String getKey() {
        if (key == null) {
            key = UUID.randomUUID().toString();
        }
        return key;
    }

    /** The settings kept for the given view type, made empty on first use. */
    public static synchronized Settings forType(ViewType type) {
        return SETTINGS_BY_TYPE.computeIfAbsent(type, t -> new Settings());
    }

    /** A fresh set of document options with default values. */
    public static Options defaults() {
        return new Options();
    }

}
