package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Enables the remove button of the window while rows of its page table are selected. */
class SelectionListener2 implements ListSelectionListener {
	final MainWindow6 owner;

	SelectionListener2(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			owner.updateRemoveState(owner.pageTable.getTable());
		}
	}
}
