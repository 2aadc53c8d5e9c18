/*
 * Holds an input dialog but takes no action when the component is shown; the ComponentAdapter
 * defaults cover every other event.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class NoopShowListener extends ComponentAdapter {
	final InputDialog owner;
	
	NoopShowListener(InputDialog inputDialog) {
		this.owner = inputDialog;
	}

	@Override public void componentShown(ComponentEvent e) {
		/*
		 * no op
		 */
	}
}
