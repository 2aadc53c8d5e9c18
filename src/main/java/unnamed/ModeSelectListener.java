package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/** The mode selector toggle: opens the mode panel on the left of the split pane when selected and closes it when not. */
class ModeSelectListener implements ItemListener {

	private final ToolbarPanel panel;
	private final JSplitPane splitPane;
	private final String command;
	private final JToggleButton toggle;
	private final Messages label;
	private final Messages tooltip;
	private int lastLocation = -1;

	ModeSelectListener(ToolbarPanel panel, JSplitPane splitPane, String command, JToggleButton toggle, Messages label,
			Messages tooltip) {
		this.panel = panel;
		this.splitPane = splitPane;
		this.command = command;
		this.toggle = toggle;
		this.label = label;
		this.tooltip = tooltip;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		if (splitPane != null) {
			if (selected) {
				if (lastLocation > 0) {
					splitPane.setDividerLocation(lastLocation);
				} else {
					splitPane.resetToPreferredSizes();
				}
			} else {
				lastLocation = splitPane.getDividerLocation();
				splitPane.setDividerLocation(0);
			}
		}
		toggle.setActionCommand(command);
		if (!label.isEmpty()) {
			toggle.setText(label.toString());
		}
		toggle.setToolTipText(tooltip.toString());
		panel.revalidate();
	}
}
