/*
 * Confirms the dialog on a double or further click, but only when the dialog reports an initial
 * item; single clicks do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
	final FileSelectionDialog owner;
	
	DoubleClickListener(FileSelectionDialog dlg) {
		this.owner = dlg;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount()>1) {
			if(owner.hasInitialItem()) {
				owner.confirm();
			}
		}
	}
}
