package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the waypoints of the route being placed: one row selected at a time, filling its scroll pane. */
class PlacementTable extends JTable {
	final PlacementFrame owner;

	PlacementTable(PlacementFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
		getTableHeader().setReorderingAllowed(false);
	}
}
