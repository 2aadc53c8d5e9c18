package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class InfoFrame extends JFrame {

	private JPanel contentPanel;
	private JTextPane textPane;

	/**
	 * Launch the application.
	 */
	public static void main(final String[] args) {
		EventQueue.invokeLater(new InfoLauncher());
	}

	/**
	 * Create the frame.
	 */
	public InfoFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		textPane = new JTextPane();
		textPane.setContentType(strings[2]);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		contentPanel.add(textPane, strings[1]);
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, strings[5]);
		JButton button = new JButton(strings[4]);
		button.addActionListener(new InfoButtonListener(this));
		contentPanel.add(button, strings[6]);
	}

	public void showMessage(final String message) {
		textPane.setMaximumSize(new Dimension(100, 50));
		textPane.setText(new StringBuilder(strings[0]).append(message)
				.append(strings[3]).toString());
	}

	private static final String[] strings;
	// decodes the string table from two blocks of length-prefixed chunks
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "-i1|D9\fsn!h\026\006Rd+eMu\ted=e\007oD|m\016-.'~L~\016-.-eEk\016";
		int dataLength = "-i1|D9\fsn!h\026\006Rd+eMu\ted=e\007oD|m\016-.'~L~\016-.-eEk\016".length();
		char chunkLength = '\f';
		int index = -1;
		int key = 66;
		boolean lastBlock = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 114;
					break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "xG\000Hg\005uD\035Oj\005hD\032Oj";
			dataLength = "xG\000Hg\005uD\035Oj\005hD\032Oj".length();
			chunkLength = '\u0005';
			index = -1;
			key = 104;
			lastBlock = true;
		}
		strings = decoded;
	}
}
