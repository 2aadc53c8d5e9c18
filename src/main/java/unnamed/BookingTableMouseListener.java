package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

/** A right click on a booking's row asks whether to remove that booking, and removes it from the room and the table. */
class BookingTableMouseListener implements MouseListener {

    final BookingFrame frame;

    BookingTableMouseListener(BookingFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON3) {
            return;
        }
        int row = frame.table.rowAtPoint(e.getPoint());
        if (row < 0) {
            return;
        }
        frame.table.setRowSelectionInterval(row, row);
        int modelRow = frame.table.convertRowIndexToModel(row);
        String name = String.valueOf(frame.tableModel.getValueAt(modelRow, 0));
        int choice = JOptionPane.showConfirmDialog(frame, name, frame.getTitle(), JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        frame.room.getTimeFilters().removeIf(b -> name.equals(b.getName()));
        frame.tableModel.removeRow(modelRow);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
