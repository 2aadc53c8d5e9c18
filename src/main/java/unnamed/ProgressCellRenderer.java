/*
 * Table renderer that returns one shared progress bar for every cell, set from that cell's value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {

    final AppInfo owner;

    public ProgressCellRenderer(AppInfo appInfo) {
        super();
        this.owner = appInfo;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int val = 0;
        String state = AppInfo.getState();
        // A Float is read as a fraction, so 0.456 becomes round(45.6) = 46, and the same value is
        // set on both paths. An Integer is used as is, and any other value shows 0.
        if (value instanceof Float) {
            val = Math.round(((Float)value).floatValue() * 100f);
            if(state != null) {
                setValue(val);
                return this;
            }
        }
        if (value instanceof Integer) {
            val = ((Integer)value).intValue();
        }
        setValue(val);
        return this;
    }
}
