package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** In the link dialog, a double click on a linked entry's row takes that entry out of the links. */
class TableMouseHandler extends MouseAdapter {
	final EntryLinkDialog dialog;

	TableMouseHandler(EntryLinkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}
		int row = dialog.table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		int modelRow = dialog.table.convertRowIndexToModel(row);
		if (modelRow < dialog.selectedEntries.size()) {
			dialog.selectedEntries.remove(modelRow);
		}
		dialog.tableModel.removeRow(modelRow);
	}
}
