/*
 * Renders each EnumValue in a Swing list as a new plain JLabel showing its label text, with no
 * change for selection or focus.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LabelCellRenderer implements ListCellRenderer<EnumValue> {
	
	@Override
	public Component getListCellRendererComponent(
			JList<? extends EnumValue> list, EnumValue value, int index,
			boolean isSelected,
			boolean cellHasFocus) {
		String cellValue = value.getLabel();
		return new JLabel(cellValue);
	}
}
