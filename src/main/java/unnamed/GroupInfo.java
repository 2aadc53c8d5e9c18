package unnamed;

import net.miginfocom.swing.MigLayout;

/** The MigLayout constraints of a group of components (layout, columns, rows), and the layout made from them. */
public class GroupInfo {
	private final String layoutConstraints;
	private final String columnConstraints;
	private final String rowConstraints;

	public GroupInfo(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	public MigLayout createLayout() {
		return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
	}

	public MigLayout getLayout() {
		return createLayout();
	}
}
