/*
 * Repaints the owner on both focus gain and focus loss, so its painting can reflect the current
 * focus state.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusRepaintListener extends FocusAdapter {
	final RepaintableComponent owner;

	FocusRepaintListener(RepaintableComponent repaintableComponent) {
		this.owner = repaintableComponent;
	}

	@Override public void focusGained(FocusEvent e) {
		owner.repaint();
	}

	@Override public void focusLost(FocusEvent e) {
		owner.repaint();
	}
}
