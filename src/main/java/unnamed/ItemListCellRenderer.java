package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ItemListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;
	final ItemList owner;
	
	ItemListCellRenderer(ItemList owner) {
		this.owner = owner;
	}
	
	public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Get default rendering output
		JLabel label = (JLabel) super
				.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);

		label.setBorder(BorderFactory.createEmptyBorder(1, 10, 2, 2));
		label.setFont(new Font(fontNames[1],Font.BOLD, 11));
		if (value instanceof Category2) {
			Category2 category = (Category2) value;
			if (!category.isAvailable()) {
				label.setFont(new Font(fontNames[0],
									   Font.ITALIC,
									   11));
				label.setForeground(Color.LIGHT_GRAY);
			}
		}
		return label;
	}
	private static final String[] fontNames;
	// Decodes the font names
	static{
		String[] decoded = new String[2];
		int count = 0;
		String data = "p\f\036\027sS\006p\f\036\027sS";
		int dataLength = "p\f\036\027sS\006p\f\036\027sS".length();
		char segmentLength = '\u0006';
		int position = -1;
		while (true) {
			position++;
			char[] fontChars = data.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask = switch (j % 7) {
					case 0 -> 48;
					case 1 -> 97;
					case 2 -> 123;
					case 3 -> 127;
					case 4 -> 24;
					case 5 -> 48;
					default -> 32;
				};
				fontChars[j] = (char) (fontChars[j] ^ (4 ^ mask));
				j++;
			} while (j < fontChars.length);
			decoded[count++] = new String(fontChars).intern();
			position += segmentLength;
			if (position >= dataLength) {
				break;
			}
			segmentLength = data.charAt(position);
		}
		fontNames = decoded;
	}
}
