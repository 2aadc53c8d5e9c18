package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A change of a tree model, with its named values (the model, the item concerned, ...). */
public class TreeEvent {
	private final Map<String, Object> properties = new HashMap<>();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}


}
