package unnamed;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the kind of a page file; an undefined kind shows as an empty cell. */
class FileTypeRenderer extends DefaultTableCellRenderer {

	final PageTablePanel owner;

	FileTypeRenderer(PageTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null || value == FileState.UNDEFINED ? "" : value.toString();
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
