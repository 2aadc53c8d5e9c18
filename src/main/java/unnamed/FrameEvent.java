package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An event of a frame: its named properties (the model, the items concerned, ...). */
public class FrameEvent {
	private final Map<String, Object> properties = new HashMap<>();

	public Object get(String name) {
		return properties.get(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}


	public void put(String name, Object value) {
		properties.put(name, value);
	}
}
