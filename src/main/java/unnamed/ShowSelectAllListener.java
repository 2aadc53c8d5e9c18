/*
 * On each show, registers the editor with the registry and then selects all text in its field, so
 * typing replaces it.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShowSelectAllListener extends ComponentAdapter {
	final SelectableEditor owner;
	
	ShowSelectAllListener(SelectableEditor e) {
		this.owner = e;
	}

	@Override public void componentShown(ComponentEvent e) {
		AppContext3.getRegistry().register(owner);
		owner.field.selectAll();
	}
}
