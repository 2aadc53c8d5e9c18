package unnamed;

import javax.swing.table.DefaultTableModel;

/** The files of the conversion window: a check box to pick each file, then the source and destination paths. */
class FileListTableModel extends DefaultTableModel {

	final MainWindow7 owner;

	FileListTableModel(MainWindow7 owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	/** Only the check box can be changed. */
	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}
