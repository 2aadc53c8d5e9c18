package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** An entry of a record file's table of contents: a node and the entries below it. */
public class TocEntry {
	private final BaseNode content;
	private final List<TocEntry> children = new ArrayList<>();

	public TocEntry(BaseNode content) {
		this.content = content;
	}

	public BaseNode getContent() {
		return content;
	}



	/** Passes this entry and all entries below it, depth first, to the visitor. */
	public void visit(Consumer<TocEntry> visitor) {
		visitor.accept(this);
		for (TocEntry child : new ArrayList<>(children)) {
			child.visit(visitor);
		}
	}

	/** Removes the direct children whose node is of the given type. */
	public void removeChildren(NodeType type) {
		children.removeIf(child -> child.content != null && child.content.getType() == type);
	}
}
