/*
 * Gives a filter bar's text field a placeholder and a focus highlight. On focus it saves the
 * background, paints the focus color and clears the default text; on loss it restores the default
 * text if the field is empty and puts back the saved color. The host, if set, hears about each
 * change.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusListener extends FocusAdapter {
	final FilterBar owner;
	
	FieldFocusListener(FilterBar bar) {
		this.owner = bar;
	}

	@Override public void focusGained(FocusEvent e) {
		owner.color = owner.textField.getBackground();
		owner.textField.setBackground(Palette.focusColor);
		if(owner.textField.getText().equals(owner.defaultText)) {
			owner.textField.setText("");
		}
		if(owner.host!=null) {
			owner.host.onFocusGained();
		}
	}

	@Override public void focusLost(FocusEvent e) {
		if(owner.textField.getText().equals("")) {
			owner.textField.setText(owner.defaultText);
		}
		owner.textField.setBackground(owner.color);
		if(owner.host!=null) {
			owner.host.onFocusLost();
		}
	}
}
