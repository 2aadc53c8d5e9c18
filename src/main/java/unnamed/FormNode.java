package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An element of a scene description that holds other elements. */
public class FormNode extends FormField {
	private final List<FormField> children = new ArrayList<>();

	public void addChild(FormField child) {
		children.add(child);
	}

	/** The elements below this one: the direct ones, or with {@code recursive} all of them, depth first. */
	public List<FormField> getChildren(boolean recursive) {
		if (!recursive)
			return children;
		List<FormField> all = new ArrayList<>();
		for (FormField child : children) {
			all.add(child);
			if (child instanceof FormNode)
				all.addAll(((FormNode) child).getChildren(true));
		}
		return all;
	}

	/** An element holding the items of the elements below it, each attached under its name. */
	@Override
	protected Entity2 create(AppContext3 app, Project project) {
		return new Element3(app, project);
	}

	@Override
	public Entity2 build(boolean withAttributes, AppContext3 app, ColorMap map, boolean locked, boolean visible) {
		Entity2 item = super.build(withAttributes, app, map, locked, visible);
		for (FormField child : children)
			item.attach(child.getName(), child.build(withAttributes, app, map, locked, visible), false);
		return item;
	}
}
