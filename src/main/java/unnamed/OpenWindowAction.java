/*
 * Each firing fetches ReportWindow.getInstance() and shows it through Dialogs over the frame of
 * the owning AppFrame's context.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenWindowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final AppFrame owner;

	OpenWindowAction(AppFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ReportWindow dialog = ReportWindow.getInstance();
		Dialogs.show(owner.getContext().getFrame(), dialog);
	}
}
