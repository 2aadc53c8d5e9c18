package unnamed;

import java.util.Map;
import java.util.Set;

/** Settings keyed by name that also hold plain text values and expose their entries. */
public class PropertyMap extends Settings {

	public void putObject(String key, String value) {
		putValue(key, value);
	}

	public Set<Map.Entry<Object, Object>> entries() {
		return entrySet();
	}
}
