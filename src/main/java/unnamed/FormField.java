package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An element read from a scene description: its name and its attributes. */
public class FormField {
	public final Map<String, Object> attributes = new HashMap<>();
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}
}
