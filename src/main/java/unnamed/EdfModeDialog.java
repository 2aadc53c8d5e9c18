package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class EdfModeDialog extends JDialog {
	private static final long serialVersionUID = -1385175209613859822L;
	public Style defaultStyle;
	public Style monoStyle;
	public Style redStyle;
	JRadioButton standardModeButton;
	JRadioButton advancedModeButton;
	private JPanel bottomPanel, modePanel;
	private HeaderPanel headerPanel;
	private JButton confirmButton;
	public int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String lastSelection = "";
	private EdfMode mode = EdfMode.UNDEFINED;
	ActionListener escapeListener = event -> this.cancel();
	
	private JTextPane messagePane;
	private JScrollPane messageScroll;
	private static final String[] STRINGS;

	// Decodes the encrypted string table: two blocks of length-prefixed parts, each XOR-ed with its own key
	static {
		final String[] decoded = new String[43];
		final int[] mask = { 60, 5, 92, 125, 11, 16, 119 };
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int partLength = '\r';
		int position = -1;
		int key = 90;
		boolean lastBlock = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\u001c';
			position = -1;
			key = 61;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	public EdfModeDialog(final JDialog dialog, final EdfMode mode) {
		super(dialog, ModalityType.APPLICATION_MODAL);
		final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.escapeListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(EdfModeDialog.class.getResource(STRINGS[3])));
		this.mode = mode;
		this.addWindowListener(new DialogCloseListener(this, mode));
		this.setTitle(STRINGS[41]);
		this.setSize(380, 407);
		this.getContentPane().setLayout(new MigLayout("", STRINGS[34], STRINGS[12]));
		this.headerPanel = new HeaderPanel(false);
		this.getContentPane().add(this.headerPanel, STRINGS[0]);
		this.modePanel = new JPanel();
		this.modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.getContentPane().add(this.modePanel, STRINGS[39]);
		this.modePanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[26]));
		this.standardModeButton = new JRadioButton(STRINGS[8]);
		this.standardModeButton.setFont(new Font(STRINGS[11], Font.PLAIN, 12));
		this.standardModeButton.addActionListener(event -> this.refreshSummary());
		this.modeGroup.add(this.standardModeButton);
		this.standardModeButton.setSelected(true);
		this.modePanel.add(this.standardModeButton, STRINGS[4]);
		this.advancedModeButton = new JRadioButton(STRINGS[9]);
		this.advancedModeButton.setFont(new Font(STRINGS[15], Font.PLAIN, 12));
		this.advancedModeButton.addActionListener(event -> this.refreshSummary());
		this.modeGroup.add(this.advancedModeButton);
		this.modePanel.add(this.advancedModeButton, STRINGS[22]);
		this.bottomPanel = new JPanel();
		this.bottomPanel.setBorder(null);
		this.getContentPane().add(this.bottomPanel, STRINGS[5]);
		this.bottomPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[19], STRINGS[16]));
		final JPanel buttonPanel = new JPanel();
		this.bottomPanel.add(buttonPanel, STRINGS[10]);
		buttonPanel.setLayout(new MigLayout(STRINGS[6], STRINGS[29], STRINGS[35]));
		final JButton cancelButton = new JButton(STRINGS[31]);
		cancelButton.setActionCommand(STRINGS[24]);
		cancelButton.setIcon(IconLoader.loadIcon(STRINGS[32], STRINGS[25], 16));
		cancelButton.addActionListener(event -> this.cancel());
		buttonPanel.add(cancelButton, STRINGS[30]);
		this.confirmButton = new JButton(STRINGS[14]);
		this.confirmButton.setFont(new Font(STRINGS[15], Font.BOLD, 11));
		this.confirmButton.setActionCommand(STRINGS[40]);
		this.confirmButton.setIcon(IconLoader.loadIcon(STRINGS[21], STRINGS[36], 16));
		this.confirmButton.addActionListener(event -> this.accept());
		this.getRootPane().setDefaultButton(this.confirmButton);
		buttonPanel.add(this.confirmButton, STRINGS[23]);
		 this.messageScroll = new JScrollPane();
		 this.getContentPane().add(this.messageScroll, STRINGS[2]);
		 this.messagePane = new JTextPane();
		 this.messageScroll.setViewportView(this.messagePane);
		 this.messagePane.setText(STRINGS[33]);
		this.pack();
		this.setLocationRelativeTo(dialog);
		
		defaultStyle = messagePane.getStyle(STRINGS[42]);
	    monoStyle = messagePane.addStyle(STRINGS[18], defaultStyle);
	    StyleConstants.setFontFamily(monoStyle, STRINGS[7]);
	    redStyle = messagePane.addStyle(STRINGS[13], monoStyle);
	    StyleConstants.setForeground(redStyle, Color.RED);

	}

	final void refreshSummary() {
		final Document doc = messagePane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.LOGGER.debug(Log.stackTrace(e));
		}
		appendText(STRINGS[28]);
		appendText(STRINGS[37]);
		for (final CheckStatus c : CheckStatus.values()) {
			if (c.isPrimaryComponent()) {
				appendText(c.getStatusLine() + "\n");
			}
		}
		appendText("\n");
		appendText(STRINGS[1]);
		appendText(STRINGS[38]);
		for (final CheckStatus c : CheckStatus.values()) {
			if (!c.isPrimaryComponent()) {
				appendText(c.getStatusLine() + "\n");
			}
		}
		confirmButton.setEnabled(true);
	}
	
	public void appendText(final String text) {
		try {
			final Document doc = messagePane.getDocument();
			messagePane.setCaretPosition(doc.getLength());
			messagePane.replaceSelection(text);
			Rectangle r = messagePane.modelToView(doc.getLength());
			if (r != null) {
				messagePane.scrollRectToVisible(r);
			}
		} catch (BadLocationException e) {
			System.out.println(STRINGS[27] + e);
		}
		
	}

	private void accept() {
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		this.lastSelection = "";
		this.mode = this.standardModeButton.isSelected() ? EdfMode.EDFSTANDARD : EdfMode.EDFAVANCEE;
	}

	final void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

	public int getResult() {
		return this.result;
	}

	public EdfMode getMode() {
		return this.mode;
	}
}
