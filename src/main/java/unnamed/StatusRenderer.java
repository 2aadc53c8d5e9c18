package unnamed;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the status of a page by its state name, with duplicate positions marked in red. */
class StatusRenderer extends DefaultTableCellRenderer {

	static final Color DUPLICATE_COLOR = new Color(255, 200, 200);

	final PageTablePanel owner;

	StatusRenderer(PageTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null ? "" : value.toString();
		boolean duplicate = false;
		if (value instanceof Integer) {
			int status = (Integer) value;
			for (ItemState state : ItemState.values()) {
				if (state.getValue() == status) {
					text = state.name();
					break;
				}
			}
			duplicate = status == ItemState.DUPLICATEPOSITION.getValue();
		}
		Component c = super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		if (!isSelected) {
			c.setBackground(duplicate ? DUPLICATE_COLOR : table.getBackground());
		}
		return c;
	}
}
