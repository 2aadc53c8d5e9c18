package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a file cell by its name, with the full path as tooltip. */
class FileNameCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String full = value == null ? "" : value.toString();
		String name = full;
		if (value instanceof Path && ((Path) value).getFileName() != null)
			name = ((Path) value).getFileName().toString();
		else if (value instanceof File)
			name = ((File) value).getName();
		super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, column);
		setToolTipText(full.isEmpty() ? null : full);
		return this;
	}
}
