package unnamed;

import javax.swing.Box;

/**
 * A Box with an additional execute method that runs the given action.
 */
final class RunnableBox extends Box {
	private static final long serialVersionUID = 1L;
	private final Runnable action;
	final PreferencesDialog2 owner;

	RunnableBox(PreferencesDialog2 owner, int orientation, Runnable action) {
		super(orientation);
		this.owner = owner;
		this.action = action;
	}

	public void execute() {
		action.run();
	}

}
