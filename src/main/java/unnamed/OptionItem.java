package unnamed;

import java.util.List;

/** An option row: the value of one key of a model, shown under a label. */
public class OptionItem extends OptionNode {
	private final Object key;
	private final Model4 model;
	private final LayoutBuilder layout;

	public OptionItem(Messages label, Object key, Model4 model, LayoutBuilder layout) {
		super(label);
		this.key = key;
		this.model = model;
		this.layout = layout;
	}

	/** An option row under the label of the given message key. */
	public OptionItem(String label, Object key, Model4 model, LayoutBuilder layout) {
		this(new Messages(label), key, model, layout);
	}

	public OptionItem(Messages label, Object key, Model4 model) {
		this(label, key, model, null);
	}




	/** The model's value of the key, null when the key is not an attribute of the model. */
	public Object getValue() {
		return model != null && key instanceof AttributeKey ? model.getValue((AttributeKey) key) : null;
	}

	@Override
	public void appendLines(List<String> lines, int indent) {
		Object value = getValue();
		lines.add("  ".repeat(indent) + labelText() + (value != null ? ": " + value : ""));
	}
}
