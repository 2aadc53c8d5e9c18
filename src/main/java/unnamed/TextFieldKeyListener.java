/*
 * Handles typing in a filter bar's field. Any key press clears the default text and notifies the
 * host, and key-typed events are ignored. Each release other than Escape hands the text to the
 * bar, trimming it first when Ctrl+V was released.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TextFieldKeyListener extends KeyAdapter {
	final FilterBar owner;
	
	TextFieldKeyListener(FilterBar bar) {
		this.owner = bar;
	}

	@Override public void keyPressed(KeyEvent e) {
		if(owner.textField.getText().equals(owner.defaultText)) {
			owner.textField.setText("");
		}
		if(owner.host!=null) {
			owner.host.onFocusGained();
		}
	}

	@Override public void keyTyped(KeyEvent e) {
		/*
		 * ignore events
		 */
	}

	@Override public void keyReleased(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE) {
			return;
		}
		// Trims pasted text, so leading or trailing whitespace from the clipboard does not reach
		// the filter.
		if(e.isControlDown() && e.getKeyCode()==KeyEvent.VK_V) {
			String current = owner.textField.getText();
			current = current.trim();
			owner.textField.setText(current);
		}
		owner.onTextInput();
	}
}
