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

	/**
	 * The item the element stands for in the project: its id, name, placement and attributes, visible and locked as
	 * asked; with notify the item is marked changed.
	 */
	public Entity2 createEntity(boolean visible, AppContext3 context, Project project, boolean locked, boolean notify) {
		Entity2 entity = new Entity2(context, project);
		entity.setId(id);
		entity.setName(name, notify);
		if (transform != null) {
			entity.setMatrix(new geometry.Matrix42(transform));
		}
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			entity.setProperty(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()), notify);
		}
		entity.setVisible(visible);
		entity.setLocked(locked);
		return entity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}
}
