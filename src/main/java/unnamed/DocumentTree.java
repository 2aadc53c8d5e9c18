package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree of the scene objects of a workspace: which entity holds which objects (entities and documents). New objects
 * go under the entity selected in the workspace's session.
 */
public class DocumentTree {
	private final Workspace workspace;
	private final Map<Entity2, List<Object>> children = new HashMap<>();

	public DocumentTree(Workspace workspace) {
		this.workspace = workspace;
	}

	/** The entity selected in the workspace's session, or null. */
	public Entity2 getSelected() {
		AppContext3 context = workspace.getController();
		Object selection = context != null ? context.getSelection() : null;
		return selection instanceof Entity2 entity ? entity : null;
	}

	/** Takes the object out of the entity that holds it. */
	public void remove(Object element) {
		for (List<Object> list : children.values()) {
			list.remove(element);
		}
	}

	/** Puts the entity under the parent, before the given object of the parent (at the end if null or not there). */
	public void insert(Entity2 entity, Entity2 parent, Object before) {
		remove(entity);
		List<Object> list = children.computeIfAbsent(parent, p -> new ArrayList<>());
		int index = before != null ? list.indexOf(before) : -1;
		if (index < 0) {
			list.add(entity);
		} else {
			list.add(index, entity);
		}
	}

	/** Puts the document under the parent, at the end. */
	public void insertInfo(DocumentInfo info, Entity2 parent) {
		remove(info);
		children.computeIfAbsent(parent, p -> new ArrayList<>()).add(info);
	}
}
