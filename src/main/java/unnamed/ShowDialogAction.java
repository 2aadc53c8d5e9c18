/*
 * Each firing calls display(true) on ReportWindow.getInstance(); the owning frame plays no part in
 * this call.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowDialogAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;
	final AppFrame owner;

	ShowDialogAction(AppFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		ReportWindow.getInstance().display(true);
	}
}
