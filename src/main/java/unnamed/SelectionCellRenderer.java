package unnamed;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Shows whether an entry is marked for the next operation, as a check box. */
class SelectionCellRenderer extends JCheckBox implements TableCellRenderer {

	SelectionCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		boolean marked = value instanceof Request ? ((Request) value).isMarked() : Boolean.TRUE.equals(value);
		setSelected(marked);
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setOpaque(true);
		return this;
	}
}
