package unnamed;

import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of an entry table: either rows added one by one under the given column names, or a live view of a
 * list of entries (one entry a row).
 */
public class EntryTableModel extends DefaultTableModel {


	private final Object owner;
	private final List<?> entries;

	public EntryTableModel(Object owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
		this.entries = null;
	}

	public EntryTableModel(List<?> entries) {
		super(ItemColumn.values(), 0);
		this.owner = null;
		this.entries = entries;
	}


	@Override
	public int getRowCount() {
		return entries != null ? entries.size() : super.getRowCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return entries != null ? entries.get(row) : super.getValueAt(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/** Drops the added rows, or shows the list's current content again. */
	public void reset() {
		if (entries != null) {
			fireTableDataChanged();
		} else {
			setRowCount(0);
		}
	}
}
