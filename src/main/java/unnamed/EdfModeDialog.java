/*
 * Shows a modal dialog where the user chooses between two modes, then reports the choice and
 * whether it was confirmed. Clicking either radio button rebuilds a text summary from the
 * CheckStatus values, split into primary and secondary groups. Confirming stores OK_OPTION and the
 * selected mode. Cancelling, or pressing Escape, stores CANCEL_OPTION and keeps the mode given to
 * the constructor. All labels, fonts, layout constraints and resource names come from the STRINGS
 * table, which the static initializer fills once when the class loads.
 */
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
	/**
	 * These text styles are built at the end of the constructor. monoStyle derives from the pane's
	 * named default style, and redStyle derives from monoStyle, so redStyle keeps the mono font
	 * family and only changes the colour.
	 */
	public Style defaultStyle;
	public Style monoStyle;
	public Style redStyle;
	JRadioButton standardModeButton;
	JRadioButton advancedModeButton;
	private JPanel bottomPanel, modePanel;
	private HeaderPanel headerPanel;
	private JButton confirmButton;
	/**
	 * Starts as CANCEL_OPTION. In the code shown, only accept sets it to OK_OPTION.
	 */
	public int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String lastSelection = "";
	/**
	 * Holds the constructor's mode until accept overwrites it with the radio choice.
	 */
	private EdfMode mode = EdfMode.UNDEFINED;
	ActionListener escapeListener = event -> this.cancel();
	
	private JTextPane messagePane;
	private JScrollPane messageScroll;
	/**
	 * Filled once by the static initializer and read by index everywhere else.
	 */
	private static final String[] STRINGS;

	// Decodes the encrypted string table: two blocks of length-prefixed parts, each XOR-ed with its own key
	static {
		final String[] decoded = new String[43];
		// The key at each character is key ^ mask[index % 7], so the mask repeats every seven
		// characters. For example, the first character of the first block is XOR-ed with 90 ^ 60 =
		// 102.
		final int[] mask = { 60, 5, 92, 125, 11, 16, 119 };
		int count = 0;
		String data = "\005:jKqz\rVsaU>=\020)+nB#jN\t2vH?/C\022,\r\005:jKqz\rTsaU>=\016I6eH?9\002\007/v\t!$J\b\005:jKqz\rV\016\005:jKqz\rUsaU>=U\b\0171uB%9\rV\n+0hH\":L\005:b\r5+gI5+_\002\u007fkH5/\r';pF?)H\002\u007fkH5/\025\005:jKqz\rVsgK8-C\036\u007ftN6\"Y\006\"6gK>-\f=\002]z\n-_\t([|\f\003\024:b\002)\024\006\"6gK>-\002=\002\004=\002]z\004\0130hH\006=8tH&\027\b\0171uB%9\rV\005\017<iI\"\b\005:jKq{\rV\b\005:jKq{\rV\006\005>hD4&\006\005>hD4&\002=\002";
		int dataLength = "\005:jKqz\rVsaU>=\020)+nB#jN\t2vH?/C\022,\r\005:jKqz\rTsaU>=\016I6eH?9\002\007/v\t!$J\b\005:jKqz\rV\016\005:jKqz\rUsaU>=U\b\0171uB%9\rV\n+0hH\":L\005:b\r5+gI5+_\002\u007fkH5/\r';pF?)H\002\u007fkH5/\025\005:jKqz\rVsgK8-C\036\u007ftN6\"Y\006\"6gK>-\f=\002]z\n-_\t([|\f\003\024:b\002)\024\006\"6gK>-\002=\002\004=\002]z\004\0130hH\006=8tH&\027\b\0171uB%9\rV\005\017<iI\"\b\005:jKq{\rV\b\005:jKq{\rV\006\005>hD4&\006\005>hD4&\002=\002".length();
		// Only the first part's length is a literal. Each later length is the character stored
		// right after the previous part.
		int partLength = '\r';
		int position = -1;
		int key = 90;
		boolean lastBlock = false;
		while (true) {
			position++;
			// position starts at -1 and is incremented first. The first part therefore covers
			// indices 0 to 12, and each later part begins one past its length character.
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			// Parts from both blocks fill this array in order, so together they must yield no more
			// than its 43 slots.
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block restarts the parse with its own first length of 28 and key 61.
			// lastBlock stops the loop once that block's data runs out.
			data = "BW\024,R\r$nLA3^B=!L\t%\026@/rK\000'S\027j\022QJ\b-W_3![\016-FB$dV\0253\004Ze:\035\bb]\r,\026\035j1\006BY\017#SA\005h[\016.E\024BP\016/EHjuP\004`si\f!U\016$S\003\006Z_\023/Ap\002Ze\002nS\002;2\002;2\016b]\r,\026\035j0\024\0062YZ2\002nS\bD|'`[B.d\007e]\007!CA>";
			dataLength = "BW\024,R\r$nLA3^B=!L\t%\026@/rK\000'S\027j\022QJ\b-W_3![\016-FB$dV\0253\004Ze:\035\bb]\r,\026\035j1\006BY\017#SA\005h[\016.E\024BP\016/EHjuP\004`si\f!U\016$S\003\006Z_\023/Ap\002Ze\002nS\002;2\002;2\016b]\r,\026\035j0\024\0062YZ2\002nS\bD|'`[B.d\007e]\007!CA>".length();
			partLength = '\u001c';
			position = -1;
			key = 61;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	public EdfModeDialog(final JDialog dialog, final EdfMode mode) {
		// APPLICATION_MODAL makes the caller's setVisible(true) block until accept or cancel hides
		// the dialog.
		super(dialog, ModalityType.APPLICATION_MODAL);
		final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape calls cancel whenever the dialog window has focus, even if no button is focused.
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
		// Each radio click rebuilds the summary. setSelected on the next lines fires no
		// ActionEvent, so the pane keeps its initial text until the user clicks.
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
		// Enter triggers confirmButton and so runs accept.
		this.getRootPane().setDefaultButton(this.confirmButton);
		buttonPanel.add(this.confirmButton, STRINGS[23]);
		 this.messageScroll = new JScrollPane();
		 this.getContentPane().add(this.messageScroll, STRINGS[2]);
		 this.messagePane = new JTextPane();
		 this.messageScroll.setViewportView(this.messagePane);
		 this.messagePane.setText(STRINGS[33]);
		// pack replaces the earlier setSize with the layout's preferred size, and the dialog is
		// then centred over its owner.
		this.pack();
		this.setLocationRelativeTo(dialog);
		
		// The styles are created after the text is set, so they are available to callers but do
		// not affect the initial text.
		defaultStyle = messagePane.getStyle(STRINGS[42]);
	    monoStyle = messagePane.addStyle(STRINGS[18], defaultStyle);
	    StyleConstants.setFontFamily(monoStyle, STRINGS[7]);
	    redStyle = messagePane.addStyle(STRINGS[13], monoStyle);
	    StyleConstants.setForeground(redStyle, Color.RED);

	}

	final void refreshSummary() {
		final Document doc = messagePane.getDocument();
		try {
			// Clears the whole document. The failure is only logged, and the summary is then
			// appended after whatever text remains.
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.LOGGER.debug(Log.stackTrace(e));
		}
		appendText(STRINGS[28]);
		appendText(STRINGS[37]);
		// values() returns the constants in declaration order, so the summary lines follow the
		// enum order. Each constant appears in exactly one of the two loops, depending on
		// isPrimaryComponent.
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
	
	/**
	 * Inserts text at the end of the pane and scrolls so the end stays visible.
	 */
	public void appendText(final String text) {
		try {
			final Document doc = messagePane.getDocument();
			// Moving the caret to the end leaves no selection, so replaceSelection inserts at the
			// end instead of replacing text.
			messagePane.setCaretPosition(doc.getLength());
			messagePane.replaceSelection(text);
			// modelToView returns null before the pane has been laid out, and scrolling is skipped
			// in that case.
			Rectangle r = messagePane.modelToView(doc.getLength());
			if (r != null) {
				messagePane.scrollRectToVisible(r);
			}
		} catch (BadLocationException e) {
			// Insertion errors are printed to standard output rather than sent to Log.
			System.out.println(STRINGS[27] + e);
		}
		
	}

	private void accept() {
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		this.lastSelection = "";
		// This runs after setVisible(false), but before the caller reads the mode. The modal
		// caller resumes only once this event handler returns. Any selection other than standard
		// maps to EDFAVANCEE.
		this.mode = this.standardModeButton.isSelected() ? EdfMode.EDFSTANDARD : EdfMode.EDFAVANCEE;
	}

	final void cancel() {
		// Leaves mode unchanged, so after a cancel getMode returns the mode passed to the
		// constructor.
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
