/*
 * Highlights a text field while it has focus and notifies the context of each gain and loss. The
 * prior background is kept in the static Colors.savedBackground, so only the most recent gain's
 * color is held across all instances.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class FocusHighlightListener extends FocusAdapter {
	private final JTextField field;
	private final AppContext3 owner;

	FocusHighlightListener(JTextField textField, AppContext3 context) {
		this.field = textField;
		this.owner = context;
	}

	@Override public void focusGained(FocusEvent e) {
		Colors.savedBackground = field.getBackground();
		field.setBackground(Palette.focusColor);
		owner.onFocusGained();
	}

	@Override public void focusLost(FocusEvent e) {
		field.setBackground(Colors.savedBackground);
		owner.onFocusLost();
	}
}
