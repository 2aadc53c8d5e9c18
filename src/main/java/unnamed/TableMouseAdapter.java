package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Mouse handling of a sequence's entry table: a right click selects the row under the pointer. */
class TableMouseAdapter extends MouseAdapter {
    final CameraPathPanel owner;

    TableMouseAdapter(CameraPathPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e) || owner.table == null) {
            return;
        }
        int row = owner.table.rowAtPoint(e.getPoint());
        if (row >= 0) {
            owner.table.setRowSelectionInterval(row, row);
        }
    }
}
