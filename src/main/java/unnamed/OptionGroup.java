package unnamed;

import java.util.Arrays;
import java.util.List;

/** A group of option nodes under an optional header, laid out in the given number of columns. */
public class OptionGroup extends OptionNode {
	private final int columns;
	private final LayoutBuilder layout;
	private final OptionNode[] children;

	public OptionGroup(Messages header, int columns, LayoutBuilder layout, OptionNode... children) {
		super(header);
		this.columns = columns;
		this.layout = layout;
		this.children = children;
	}

	public OptionGroup(Messages header, int columns, OptionNode... children) {
		this(header, columns, null, children);
	}

	public OptionGroup(Messages header, OptionNode[] children) {
		this(header, 0, null, children);
	}

	public OptionGroup(Messages header, List<OptionNode> children) {
		this(header, 0, null, children.toArray(new OptionNode[0]));
	}




	@Override
	public void appendLines(List<String> lines, int indent) {
		int depth = indent;
		if (getLabel() != null && !getLabel().isEmpty()) {
			lines.add("  ".repeat(indent) + labelText());
			depth++;
		}
		for (OptionNode child : children)
			child.appendLines(lines, depth);
	}
}
