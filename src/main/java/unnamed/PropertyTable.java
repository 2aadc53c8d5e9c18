package unnamed;

import java.util.LinkedHashMap;

/** The properties of a shape in the order they are shown, keyed by name. */
public class PropertyTable extends LinkedHashMap<Object, Object> {

	public Object getValue(Object key) {
		return get(key);
	}
}
