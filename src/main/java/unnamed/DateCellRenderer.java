package unnamed;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a date cell (a Date or milliseconds) in the program's date-time layout. */
class DateCellRenderer extends DefaultTableCellRenderer {
    @Override
    protected void setValue(Object value) {
        // A Long is taken as milliseconds since the epoch; any other value shows its own text, and
        // null an empty cell.
        if (value instanceof Date) {
            setText(DateFormatter.getFormatter().format((Date) value));
        } else if (value instanceof Long) {
            setText(DateFormatter.getFormatter().format(new Date((Long) value)));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
