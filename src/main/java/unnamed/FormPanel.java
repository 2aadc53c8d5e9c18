/*
 * Builds a fixed form of three label-and-text-field rows inside an etched, padded box, sizing each
 * row from the shared static dimensions and fieldWidth. The static initializer runs once, before
 * any panel is built: it splits one packed string into label parts, restores each with decrypt,
 * and sets labels, padding and the three size limits that the constructor reads. Rows one and two
 * share an inner padded column; row three sits in a second padded column below it.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class FormPanel extends JPanel {
	/**
	 * Shared by every instance and used for every empty-border inset the constructor creates.
	 */
	public static int padding;
	int fieldWidth = 300;
	private JTextField valueField;
	private JTextField keyField;
	
	public static Dimension minSize;
	public static Dimension maxSize;
	public static Dimension preferredSize;
	
	

	// Decodes the label strings, packed as length-prefixed parts in one blob.
	static {
		String[] decryptedLabels = new String[2];
		int flen = 0;
		String label = "\017h~mY\016>1h\b\017h~mA\016?!";
		int len = "\017h~mY\016>1h\b\017h~mA\016?!".length();
		// Length of the first part; after each part, the next character gives the length of the
		// part after it, so with 9 here the first part is characters 0 to 8 and the character at
		// index 9 holds the next length.
		char lastChar = '\t';
		int labelIndex = -1;
		while (true) {
			decryptedLabels[flen++] = decrypt(label.substring(++labelIndex, labelIndex + lastChar), 78);
			// Stops once the cursor reaches or passes the end; decryptedLabels has room for two
			// parts, so a blob with more would throw ArrayIndexOutOfBoundsException.
			if ((labelIndex += lastChar) >= len) {
				break;
			}
			lastChar = label.charAt(labelIndex);
		}
		labels = decryptedLabels;
		
		
		padding =(int) 5.0;
		
		 minSize = new Dimension(200, 500);
		 maxSize = new Dimension(500, 1000);
		 preferredSize = new Dimension(300, 445);
	}

	// XOR-decodes one packed part; the first character is decoded before the length is checked.
	private static String decrypt(String part, int key) {
		// Parts must be at least one character long, since chars[0] is written before any length
		// test.
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 3;
				break;
			case 4:
				mask = 97;
				break;
			case 5:
				mask = 33;
				break;
			default:
				mask = 28;
				break;
			}
			// The effective mask is key ^ mask, cycling every seven characters; with key 78 the
			// first character is XORed with 78 ^ 10 = 68, and applying the same call again
			// restores the input.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	

	/**
	 * Create the panel.
	 */
	public FormPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createEmptyBorder(padding,padding,padding,padding));
		
		JPanel panel_2 = new JPanel();
		add(panel_2);
		
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.Y_AXIS));
		panel_2.setPreferredSize(preferredSize);
		panel_2.setMaximumSize(maxSize);
		panel_2.setMinimumSize(minSize);
		panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		JPanel panel_3 = new JPanel();
		panel_2.add(panel_3);
		panel_3.setLayout(new BoxLayout(panel_3, BoxLayout.Y_AXIS));
		

		JPanel panel = new JPanel();
		panel_3.add(panel);

		panel_3.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
		// Row heights are fixed: this row prefers 36 pixels and can stretch only in width, up to
		// twice fieldWidth (600).
		panel.setPreferredSize(new Dimension(fieldWidth, 36));
		panel.setMaximumSize(new Dimension(fieldWidth*2, 36));
		panel.setMinimumSize(new Dimension(200, 24));
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		
		panel.add(new JLabel(labels[1]));
		
		keyField = new JTextField();
		keyField.setColumns(10);
		panel.add(keyField);
		
		JPanel panel_1 = new JPanel();
		panel_3.add(panel_1);
		panel_1.setPreferredSize(new Dimension(fieldWidth, 24));
		panel_1.setMaximumSize(new Dimension(fieldWidth*2, 24));
		panel_1.setMinimumSize(new Dimension(200, 24));
		JLabel lblNewLabel = new JLabel(labels[0]);
		
		valueField = new JTextField();
		valueField.setColumns(10);
		
		panel_1.setLayout(new BoxLayout(panel_1,BoxLayout.X_AXIS));
		panel_1.add(lblNewLabel);
		panel_1.add(valueField);
		
		JPanel panel_4 = new JPanel();
		panel_2.add(panel_4);
		panel_4.setLayout(new BoxLayout(panel_4, BoxLayout.Y_AXIS));
		panel_4.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
		
		JPanel panel_5 = new JPanel();
		panel_4.add(panel_5);
		panel_5.setPreferredSize(new Dimension(fieldWidth, 24));
		panel_5.setMaximumSize(new Dimension(fieldWidth*2, 24));
		panel_5.setMinimumSize(new Dimension(200, 24));
		JLabel lblNewLabel_1 = new JLabel(labels[0]);
		
		JTextField textField = new JTextField();
		textField.setColumns(10);
		
		panel_5.setLayout(new BoxLayout(panel_5,BoxLayout.X_AXIS));
		panel_5.add(lblNewLabel_1);
		panel_5.add(textField);

		this.revalidate();
	}

	private static final String[] labels;
}
