package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a booking frame: one booking selected at a time. */
class BookingTable extends JTable {


    final BookingFrame frame;

    BookingTable(BookingFrame frame, TableModel model) {
        super(model);
        this.frame = frame;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }
}
