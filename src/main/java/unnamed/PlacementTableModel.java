package unnamed;

import javax.swing.table.DefaultTableModel;

/** The waypoints of the route being placed: index, position, angle, direction, duration and label; all but the index can be edited. */
class PlacementTableModel extends DefaultTableModel {
	final PlacementFrame owner;

	PlacementTableModel(PlacementFrame owner, Object[][] data, Object[] headers) {
		super(data, headers);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column > 0;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		for (int row = 0; row < getRowCount(); row++) {
			Object value = getValueAt(row, column);
			if (value != null) {
				return value.getClass();
			}
		}
		return Object.class;
	}
}
