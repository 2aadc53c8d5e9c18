package unnamed;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the synchronisation state of an entry, coloured: new in green, outdated in orange, deleted in red. */
class StateCellRenderer extends DefaultTableCellRenderer {

	static final Color NEW_COLOR = new Color(0, 128, 0);
	static final Color OUTDATED_COLOR = new Color(200, 120, 0);
	static final Color DELETED_COLOR = new Color(180, 0, 0);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		SyncStatus state = value instanceof Request ? ((Request) value).getState()
				: value instanceof SyncStatus ? (SyncStatus) value : null;
		String text = state == null ? "" : Localizer.translate(state.name());
		Component c = super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		if (!isSelected) {
			Color color = table.getForeground();
			if (state == SyncStatus.NEW) color = NEW_COLOR;
			else if (state == SyncStatus.OUTDATED) color = OUTDATED_COLOR;
			else if (state == SyncStatus.DELETED) color = DELETED_COLOR;
			c.setForeground(color);
		}
		return c;
	}
}
