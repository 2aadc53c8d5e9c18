/*
 * Registers the view with the application registry each time it is shown; a null registry throws
 * NullPointerException.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OnShowRegisterListener extends ComponentAdapter {
	final RegistrableView owner;
	
	OnShowRegisterListener(RegistrableView v) {
		this.owner = v;
	}

	@Override public void componentShown(ComponentEvent e) {
		AppContext3.getRegistry().register(owner);
	}
}
