package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The table of search results: the last column is a check box that marks the rows to open; the others are read-only. */
class ResultTable extends JTable {
	final MainFrame7 owner;

	ResultTable(MainFrame7 owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == getColumnCount() - 1 ? Boolean.class : super.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == getColumnCount() - 1;
	}
}
