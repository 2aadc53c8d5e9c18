package unnamed;

import java.util.prefs.Preferences;

/** Keeps the state of the view windows (navigation state, size, speed, position, zoom) in the user's preferences. */
public final class WindowPreferences {

    private static final Preferences NODE = Preferences.userNodeForPackage(WindowPreferences.class).node("window");

    private WindowPreferences() {
    }

    private static void put(String key, Object value) {
        if (value == null) {
            NODE.remove(key);
        } else {
            NODE.put(key, String.valueOf(value));
        }
    }

    public static void putState(Object state) {
        put("state", state);
    }

    public static void putSize(int size) {
        NODE.putInt("size", size);
    }

    public static void putSpeed(Object speed) {
        put("speed", speed);
    }

    public static void putPosition(Object position) {
        put("position", position);
    }

    public static void putZoom(Object zoom) {
        put("zoom", zoom);
    }

}
