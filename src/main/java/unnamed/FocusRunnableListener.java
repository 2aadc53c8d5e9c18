/*
 * On focus gain, runs the two supplied actions in order, first then second; a null action throws
 * when reached. Focus loss does nothing.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusRunnableListener extends FocusAdapter {
	final PreferencesDialog2 owner;
	private final Runnable firstAction;
	private final Runnable secondAction;

	FocusRunnableListener(PreferencesDialog2 dialog, Runnable first, Runnable second) {
		this.owner = dialog;
		this.firstAction = first;
		this.secondAction = second;
	}

	@Override public void focusGained(FocusEvent e) {
		super.focusGained(e);
		firstAction.run();
		secondAction.run();
	}
}
