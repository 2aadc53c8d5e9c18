package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the cells of a table: colours as swatches, dates in the locale's form, other values as text. */
public class CellRenderer extends DefaultTableCellRenderer {


	private final JTable owner;

	private boolean swatchShown;

	public CellRenderer(JTable owner) {
		this.owner = owner;
	}


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object shown = value;
		// Colours and dates are passed on as null, so the default renderer does not write their
		// toString.
		if (value instanceof Color || value instanceof Date)
			shown = null;
		// One component paints every cell, so a swatch background must be cleared first or it
		// would carry into the next cell.
		if (swatchShown) {
			setBackground(null);
			swatchShown = false;
		}
		Component c = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		if (value instanceof Color) {
			c.setBackground((Color) value);
			swatchShown = true;
			// A colour cell shows only its swatch, with no text.
			setText("");
		} else if (value instanceof Date) {
			// Short date and time in the default locale.
			setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value));
		}
		return c;
	}
}
