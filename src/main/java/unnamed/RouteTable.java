package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a route's waypoints: one row selected at a time, sortable by column. */
class RouteTable extends JTable {
	final WaypointListFrame owner;

	RouteTable(WaypointListFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoCreateRowSorter(true);
		getTableHeader().setReorderingAllowed(false);
	}
}
