package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A change made to an item: the new values of its changed properties (null clears one). */
public class ItemChange {

	private final Map<PropertyKey, Object> values = new LinkedHashMap<>();


	public Map<PropertyKey, Object> getValues() {
		return values;
	}
}
