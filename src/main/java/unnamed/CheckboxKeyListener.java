/*
 * After any key release, selects the picker's custom option if it is not already selected, then
 * refreshes the panel.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CheckboxKeyListener extends KeyAdapter {
	final PathPickerPanel owner;

	CheckboxKeyListener(PathPickerPanel pathPickerPanel) {
		this.owner = pathPickerPanel;
	}

	@Override public void keyReleased(KeyEvent e) {
		if(!owner.customButton.isSelected()) {
			owner.customButton.setSelected(true);
		}
		owner.refresh();
	}
}
