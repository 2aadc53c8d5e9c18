/*
 * Registers the editor with the application registry each time it is shown; a null registry throws
 * NullPointerException.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OnShowAttachListener extends ComponentAdapter {
	final RegistrableEditor owner;
	
	OnShowAttachListener(RegistrableEditor e) {
		this.owner = e;
	}

	@Override public void componentShown(ComponentEvent e) {
		AppContext3.getRegistry().register(owner);
	}
}
