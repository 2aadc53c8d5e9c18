/*
 * Clears the current project selection by calling ProjectManager's select with -1 and null,
 * whichever window owns the action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetSelectionAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;
	final DockMainWindow owner;

	ResetSelectionAction(DockMainWindow owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		ProjectManager.getInstance().select(-1, null);
	}
}
