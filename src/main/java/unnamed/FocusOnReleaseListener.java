/*
 * Moves keyboard focus to the main panel's focus target after each mouse release on the listened
 * component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusOnReleaseListener extends MouseAdapter {
	final MainPanel3 owner;
	
	FocusOnReleaseListener(MainPanel3 p) {
		this.owner = p;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.focusTarget.requestFocusInWindow();
	}
}
