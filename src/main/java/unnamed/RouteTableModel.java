package unnamed;

import javax.swing.table.DefaultTableModel;

/** The waypoints of a route, one row each (number, x, y, z, heading, name, duration, pass time); read-only. */
class RouteTableModel extends DefaultTableModel {
	final WaypointListFrame owner;

	RouteTableModel(WaypointListFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
			case 0:
				return Integer.class;
			case 1:
			case 2:
			case 3:
			case 4:
				return Double.class;
			default:
				return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
