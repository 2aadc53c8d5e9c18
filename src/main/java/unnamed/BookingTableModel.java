package unnamed;

import javax.swing.table.DefaultTableModel;

/** The bookings of a booking frame, one a row; the cells are not edited in place. */
class BookingTableModel extends DefaultTableModel {


    final BookingFrame frame;

    BookingTableModel(BookingFrame frame, Object[][] rows, Object[] columnNames) {
        super(rows, columnNames);
        this.frame = frame;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
