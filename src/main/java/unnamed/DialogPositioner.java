/*
 * Each time the item list dialog is shown, it is centered over the application's main frame and
 * refreshed; hiding it triggers nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DialogPositioner extends ComponentAdapter {
	DialogPositioner(ItemList itemlist_) {
		super();
		this.dialog = itemlist_;
	}
	
	final ItemList dialog;
	
	@Override
	public void componentShown(ComponentEvent ev) {
		MainController municipal = MainController.getInstance();
		dialog.setLocationRelativeTo(municipal.getMainFrame());
		dialog.refresh();
	}

	@Override
	public void componentHidden(ComponentEvent ev) {
	}
	
}
