/*
 * When the filter dialog is shown, it validates the path and turns select-all off, with the
 * refreshing flag raised around both calls; when the dialog is hidden, it notifies the dialog's
 * context.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VisibilityListener extends ComponentAdapter {
	final ItemFilterDialog owner;

	VisibilityListener(ItemFilterDialog f) {
		this.owner = f;
	}

	@Override public void componentShown(ComponentEvent e) {
		owner.refreshing = true;
		owner.validatePath();
		owner.setSelectAll(false);
		owner.refreshing = false;
	}
	
	@Override public void componentHidden(ComponentEvent e) {
		owner.context.onHidden();
	}
}
