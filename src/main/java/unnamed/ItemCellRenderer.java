/*
 * Renders each list entry by reusing one panel with a centred text field, showing a DocumentInfo's
 * label and, when bordered is set, a matte border in that entry's colour.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ItemCellRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	private JTextField textField;
	final ListOwner owner;
	private boolean bordered;

	public ItemCellRenderer(ListOwner model, boolean bordered) {
		super();
		this.owner = model;
		this.bordered = bordered;
		textField = new JTextField();
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(textField);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values that are not DocumentInfo keep whatever text the previous cell set, because the
		// same panel is returned for every cell.
		if (value instanceof DocumentInfo) {
			DocumentInfo info = (DocumentInfo) value;
			if (info != null) {
				if (bordered) {
					// Selection only widens the side borders from 2 to 10 pixels, so without
					// bordered a selected row looks like any other.
					int w = isSelected ? 10 : 2;
					int h = 2;
					textField.setBorder(BorderFactory.createMatteBorder(h, w, h, w, info.getColor()));
				}
				textField.setText(info.getLabel());
			}
		}
		return this;
	}

}
