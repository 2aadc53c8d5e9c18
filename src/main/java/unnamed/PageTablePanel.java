/*
 * Wraps a JTable whose model is a FileTableModel of Page rows, and offers lookup, removal and
 * counting of those pages through the model. The constructor must create the table before caching
 * its model and installing the file type and status renderers, since both steps read the table.
 */
package unnamed;

import java.util.List;

import javax.swing.JTable;

public class PageTablePanel {
	public static final Column[] columns = Column.values();
	
	private JTable table;
	private FileTableModel model;

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public FileTableModel getModel2() {
		return model;
	}

	public void setModel(FileTableModel model) {
		this.model = model;
	}

	public PageTablePanel() {
		// The model is taken back from the table so both refer to the same instance.
		setTable(new JTable(new FileTableModel(this)));
		setModel((FileTableModel) getTable().getModel());
		getTable().getColumnModel().getColumn(Column.FILETYPE.getIndex()).setCellRenderer(new FileTypeRenderer(this));
		StatusRenderer statusRenderer = new StatusRenderer(this);
		getTable().getColumnModel().getColumn(Column.STATUS.getIndex()).setCellRenderer(statusRenderer);
	}

	public void hideColumn(int col) {
		// Setting preferred, minimum and maximum width to zero keeps the column invisible even
		// when the table resizes its columns.
		getTable().getColumnModel().getColumn(col).setPreferredWidth(0);
		getTable().getColumnModel().getColumn(col).setMinWidth(0);
		getTable().getColumnModel().getColumn(col).setMaxWidth(0);
	}

	public void refreshTable() {
		getModel2().fireTableDataChanged();
	}

	public void clearRows() {
		getModel2().refresh();
	}

	public void fireRowsUpdated(int from, int to) {
		getModel2().fireTableRowsUpdated(from, to);
	}

	public void removeRow(int rowIndex) {
		getModel2().removeRow(rowIndex);
	}

	public void updatePageRow(Page page) {
		// The value addItem returns is stored as the page's index.
		page.setIndex(((FileTableModel) getTable().getModel()).addItem(page));
	}

	public int findRowIndex(String value, int col, Page skipPage) {
		int[] selection = Page.getSelection();
		int rowIndex = -1;
		boolean enter = selection == null;
		// Returns the first row whose cell text in col equals value ignoring case, or -1. skipPage
		// is compared by identity, so a page can search for other pages sharing its value.
		for (int row = 0; enter ? row < getModel2().getRowCount() : true; enter = true, row++) {
			if (skipPage != null && skipPage == getModel2().getItem(row)) {
				continue;
			}
			if (getModel2().getValueAt(row, col).toString().equalsIgnoreCase(value)) {
				return row;
			}
		}
		return rowIndex;
	}

	public Page findPage(String key, int col, Page skipPage) {
		int[] selection = Page.getSelection();
		boolean enter = selection == null;
		for (int row = 0; enter ? row < getModel2().getRowCount() : true; enter = true, row++) {
			if (skipPage != null && skipPage == getModel2().getItem(row)) {
				continue;
			}
			if (getModel2().getValueAt(row, col).toString().equalsIgnoreCase(key)) {
				return getModel2().getItem(row);
			}
		}
		return null;
	}

	public Page getPage(int row) {
		return row < getPageCount() ? getModel2().getItem(row) : null;
	}

	public int getPageCount() {
		return getModel2().getRowCount();
	}

	public void removeAllRows() {
		int[] selection = Page.getSelection();
		boolean enter = selection == null;
		// Removes rows from the last one down, so the indices of rows not yet visited stay valid.
		for (int row = getModel2().getRowCount() - 1; row >= 0; row--) {
			getModel2().removeRow(row);
		}

	}

	public int countPages(List<FileState> states) {
		// Returns 0 before a model is set.
		return getModel2() == null ? 0 : (int) getModel2().getItems().stream().filter(vo -> states.contains(vo.getState())).count();
	}

}
