package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Renumbers the pages of the window when its start number changes. */
class SpinnerListener implements ChangeListener {
	final MainWindow6 owner;

	SpinnerListener(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.refreshRows();
	}
}
