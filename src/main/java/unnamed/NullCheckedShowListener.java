/*
 * Registers the choice dialog with the application registry each time it is shown, skipping
 * registration while no registry exists.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class NullCheckedShowListener extends ComponentAdapter {
	final ChoiceDialog owner;
	
	NullCheckedShowListener(ChoiceDialog d) {
		this.owner = d;
	}

	@Override public void componentShown(ComponentEvent e) {
		if(AppContext3.getRegistry()!=null) {
			AppContext3.getRegistry().register(owner);
		}
	}
}
