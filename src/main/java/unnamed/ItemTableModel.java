package unnamed;

import javax.swing.table.DefaultTableModel;

/** The settings table's model: a check box in the first column, texts in the others. */
class ItemTableModel extends DefaultTableModel {

	final SettingsPanel3 owner;

	ItemTableModel(SettingsPanel3 owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}
}
