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
}
