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
		Entity2 entity = newEntity(context, project);
		entity.setId(id);
		entity.setName(name.isEmpty() && attributes.get("name") != null ? String.valueOf(attributes.get("name")) : name, notify);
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

	/** The item of the element's kind, before it is named and placed: a plain one. */
	protected Entity2 newEntity(AppContext3 context, Project project) {
		return new Entity2(context, project);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	/**
	 * The item the element stands for, in the project of the map: named and placed as the element (at the
	 * translation of its transform), with {@code withAttributes} carrying its attributes as properties, locked and
	 * visible as asked.
	 */
	public Entity2 build(boolean withAttributes, AppContext3 app, ColorMap map, boolean locked, boolean visible) {
		Entity2 item = create(app, map instanceof Project ? (Project) map : null);
		fill(item, withAttributes, locked, visible);
		return item;
	}

	/** A new item for the element. */
	protected Entity2 create(AppContext3 app, Project project) {
		return new Entity2(app, project);
	}

	/** Gives the item the element's name, id, position and (with {@code withAttributes}) attributes. */
	protected void fill(Entity2 item, boolean withAttributes, boolean locked, boolean visible) {
		item.setName(name, false);
		if (id != null)
			item.setId(id);
		if (transform != null)
			item.setPosition(new geometry.Point33((float) transform.m03, (float) transform.m13, (float) transform.m23));
		if (withAttributes)
			for (Map.Entry<String, Object> attribute : attributes.entrySet())
				item.put(attribute.getKey(), String.valueOf(attribute.getValue()), false);
		item.setLocked(locked);
		item.setVisible(visible);
	}

	/** Copies the element's name, id, transform, attributes, text and callback into the other one. */
	public void copyTo(FormField other) {
		other.setName(name);
		other.setId(id);
		other.setTransform(transform == null ? null : new Matrix4(transform));
		other.attributes.putAll(attributes);
		other.textStore = textStore;
		other.callback = callback;
	}
}
