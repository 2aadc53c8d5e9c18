package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Cancels the work a progress panel shows and closes its dialog. */
class ProgressAction extends AbstractAction {
	final ProgressPanel panel;

	ProgressAction(ProgressPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cancelled = true;
		panel.closeDialog();
	}
}
