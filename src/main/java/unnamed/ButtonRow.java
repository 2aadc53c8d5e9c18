package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JPanel;

/** One row of tool buttons of a palette, laid out left to right. */
class ButtonRow extends JPanel {


	ButtonRow(List<?> buttons, Dimension cell) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (Object button : buttons) {
			add((Component) button);
		}
		setMinimumSize(cell);
		setAlignmentX(LEFT_ALIGNMENT);
	}
}
