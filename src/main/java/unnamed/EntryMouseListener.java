package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/** Mouse handling of the entry table: a right click selects the row under the pointer, a double click applies its entry. */
public class EntryMouseListener extends MouseAdapter {

    final Counter2 owner;

    public EntryMouseListener(Counter2 owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int row = owner.table.rowAtPoint(e.getPoint());
        if (row < 0) return;
        if (SwingUtilities.isRightMouseButton(e)) {
            owner.table.setRowSelectionInterval(row, row);
        } else if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            int modelRow = owner.table.convertRowIndexToModel(row);
            if (modelRow >= 0 && modelRow < owner.getEntryCount()) {
                owner.applyEntry(owner.getEntry(modelRow));
            }
        }
    }
}
