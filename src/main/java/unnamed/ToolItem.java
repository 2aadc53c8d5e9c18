package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * A button of the tool palette: selecting it makes its tool the current one (the dispatcher's "tool" property holds
 * the number of the tool). One tool is selected at a time.
 */
public abstract class ToolItem extends JToggleButton {

	public static final String TOOL_PROPERTY = "tool";

	private static final ButtonGroup GROUP = new ButtonGroup();

	private final int tool;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected ToolItem(int tool, int size, List list) {
		super(String.valueOf(tool));
		this.tool = tool;
		setToolTipText("Tool " + tool);
		setPreferredSize(new Dimension(size, size));
		setFocusable(false);
		GROUP.add(this);
		addActionListener(e -> ActionDispatcher.getInstance().setProperty(TOOL_PROPERTY, tool));
		if (list != null) {
			list.add(this);
		}
	}

}
