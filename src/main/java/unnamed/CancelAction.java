package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Cancels a running worker. */
public class CancelAction extends AbstractAction {


	private final ProgressWorker worker;

	public CancelAction(ProgressWorker worker, String name) {
		super(name);
		this.worker = worker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		worker.cancel(true);
		setEnabled(false);
	}
}
