package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A tool button of the image editor: pressing it makes its tool the editor's current one. */
public class ToolButton extends JToggleButton {

	private final ImageEditDialog editor;
	private final ButtonGroup group;
	private final ToolType type;

	public ToolButton(String label, ImageEditDialog editor, ButtonGroup group, ToolType type) {
		super(label);
		this.editor = editor;
		this.group = group;
		this.type = type;
		setToolTipText(label);
		setFocusable(false);
		addActionListener(e -> {
			if (isSelected()) {
				editor.selectTool(type);
			}
		});
	}



}
