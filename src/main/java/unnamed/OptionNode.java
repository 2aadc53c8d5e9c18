package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A node of an options tree: a labelled option row or a group of them. */
public abstract class OptionNode {
	private final Messages label;
	private AtomicBoolean state;

	protected OptionNode(Messages label) {
		this.label = label;
	}

	public Messages getLabel() {
		return label;
	}

	/** Binds the node's shown/expanded state to the given flag. */
	public OptionNode bindState(AtomicBoolean state) {
		this.state = state;
		return this;
	}


	protected String labelText() {
		return label == null ? "" : label.toString();
	}

	/** Appends the text lines describing this node, indented by the given depth. */
	public abstract void appendLines(List<String> lines, int indent);
}
