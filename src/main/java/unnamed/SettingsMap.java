package unnamed;

import java.util.HashMap;

/** Settings as a map with text keys. */
public class SettingsMap extends HashMap<String, Object> {
}
