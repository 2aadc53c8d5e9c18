package unnamed;

import geometry.Matrix4;
import java.util.HashMap;
import java.util.Map;

/** An element read from a scene description: its name, id, placement and attributes. */
public class FormField {
	public final Map<String, Object> attributes = new HashMap<>();
	public TextStore textStore;
	/** Run once the element has been exported; null for none. */
	public Runnable callback;
	private String name = "";
	private String id;
	private Matrix4 transform;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}
}
