/*
 * Application-modal options dialog with three checkboxes and two mutually exclusive radio buttons,
 * the first one selected at start. The constructor lays out the panels and wires OK to confirm and
 * Cancel to cancel; both store a JOptionPane code in result and hide the dialog. showRelativeTo
 * positions and shows it, and returns that code only once the dialog is hidden. Callers then query
 * isOptionSelected and isDefaultSelected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {
	private final JPanel mainPanel = new JPanel();
	
	private JCheckBox checkBoxOne;
	private JCheckBox checkBoxTwo;
	private JCheckBox checkBoxThree;
	
	private JRadioButton defaultRadio;
	private JRadioButton alternateRadio;
	
	/**
	 * Starts as CANCEL_OPTION, so closing the window without a button reports cancel. It is never
	 * reset between showings, so a second showing closed from the window frame returns the
	 * previous result.
	 */
	private int result=JOptionPane.CANCEL_OPTION;
	/**
	 * Holds only defaultRadio and alternateRadio, so once defaultRadio is set, exactly one of the
	 * two is selected.
	 */
	private final ButtonGroup radioGroup = new ButtonGroup();
	private static final String[] strings;

	// decodes the string table: chunks of the first block with key 100, then chunks of the second block with key 68
	static {
		String[] decoded = new String[29];
		int count = 0;
		String data = "@j4uI}";
		int dataLength = "@j4uI}".length();
		// The first chunk's length is fixed here; each later chunk's length is read from the char
		// just before it, which pos++ then skips.
		char chunkLength = 6;
		int pos = -1;
		int key = 100;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 103; break;
				case 1: mask = 111; break;
				case 2: mask = 62; break;
				case 3: mask = 114; break;
				case 4: mask = 72; break;
				case 5: mask = 117; break;
				default: mask = 28; break;
				}
				// The mask repeats every 7 chars within a chunk and is combined with the current
				// block key.
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "xv!k\021@G\025ChB\007\022\033J\003<\005`\022\032I\006`N\024BiC\005pD\017Bd\006fS\nY~E\b@N\026Z,\001x\023\r@N\026Z,\001x\022\007\035DcF\002l`\b@N\026Z,\001x\021\006xv!kWl\016fS\nY~ExL[\016_c_+\020PH\033X\u007fnh\026\023K\003>\tn\023\035\004xv!k\006sD\023XxB\005pH\033X\u007f\b@N\026Z,\001x\023\r@N\026Z,\001x\023\007\035DcF\b@N\026Z,\001x\022\tbG\016S~_9WN\021SD\023XxB\007\026\035O\005=\002`\021\034N\006`J\024Ui]\002l`\002xv\007gN\034Wy],\006xL\bY{l\fsD\023Xx\021;OD\017R\u007f\002xv\b@N\026Z,\000x\023";
			dataLength = "xv!k\021@G\025ChB\007\022\033J\003<\005`\022\032I\006`N\024BiC\005pD\017Bd\006fS\nY~E\b@N\026Z,\001x\023\r@N\026Z,\001x\022\007\035DcF\002l`\b@N\026Z,\001x\021\006xv!kWl\016fS\nY~ExL[\016_c_+\020PH\033X\u007fnh\026\023K\003>\tn\023\035\004xv!k\006sD\023XxB\005pH\033X\u007f\b@N\026Z,\001x\023\r@N\026Z,\001x\023\007\035DcF\b@N\026Z,\001x\022\tbG\016S~_9WN\021SD\023XxB\007\026\035O\005=\002`\021\034N\006`J\024Ui]\002l`\002xv\007gN\034Wy],\006xL\bY{l\fsD\023Xx\021;OD\017R\u007f\002xv\b@N\026Z,\000x\023".length();
			chunkLength = 4;
			pos = -1;
			key = 68;
			secondBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Shows the dialog with no owner so it can run on its own. DISPOSE_ON_CLOSE releases it when
	 * closed, and any exception from construction is logged rather than thrown.
	 */
	public static void main(String[] args) {
		try {
			OptionsDialog dialog = new OptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			AppLog.LOGGER.error(AppLog.describe(e));
		}
	}

	/**
	 * Switches on hashCode first and then confirms with equals, so a different string that shares
	 * a hash still falls through. Any unrecognised name returns false, and a null option throws
	 * NullPointerException from hashCode.
	 */
	public boolean isOptionSelected(String option) {switch(option.hashCode()) {case -1846435544: if(option.equals(strings[12])) {return checkBoxTwo.isSelected();} break;case -1103457724: if(option.equals(strings[2])) {return checkBoxThree.isSelected();} break;case 93087508: if(option.equals(strings[20])) {return checkBoxOne.isSelected();} break;}return false;}
	/**
	 * A false from isDefaultSelected means alternateRadio is chosen, because the group holds only
	 * the two buttons. The constructor calls setLocationRelativeTo before pack, while the size is
	 * still zero, so showRelativeTo positions the dialog again once it is packed.
	 */
	public boolean isDefaultSelected() {return defaultRadio.isSelected();}public OptionsDialog(Window parentDialog) {super(parentDialog, Dialog.ModalityType.APPLICATION_MODAL);setLocationRelativeTo(parentDialog);setTitle(Messages.format(strings[11], new Object[0]));		getContentPane().setLayout(new BorderLayout());mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));getContentPane().add(mainPanel, strings[3]);		mainPanel.setLayout(new MigLayout("", strings[25], strings[1]));						JPanel flagPanel = new JPanel();flagPanel.setBorder(new TitledBorder(null, new Messages(strings[5]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));mainPanel.add(flagPanel, strings[17]);flagPanel.setLayout(new MigLayout("", strings[23], strings[10]));checkBoxOne = new JCheckBox(new Messages(strings[14]).toString());flagPanel.add(checkBoxOne, strings[6]);checkBoxTwo = new JCheckBox(new Messages(strings[15]).toString());flagPanel.add(checkBoxTwo, strings[18]);checkBoxThree = new JCheckBox(new Messages(strings[26]).toString());flagPanel.add(checkBoxThree, strings[9]);JPanel radioPanel = new JPanel();mainPanel.add(radioPanel, strings[7]);radioPanel.setLayout(new MigLayout("", strings[13], strings[27]));defaultRadio = new JRadioButton(new Messages(strings[24]).toString());radioGroup.add(defaultRadio);radioPanel.add(defaultRadio, strings[16]);alternateRadio = new JRadioButton(new Messages(strings[19]).toString());radioGroup.add(alternateRadio);radioPanel.add(alternateRadio, strings[28]);defaultRadio.setSelected(true);								
		JPanel buttonPane = new JPanel();		
		// OK is also the root pane's default button, so pressing Enter runs confirm.
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));		getContentPane().add(buttonPane, strings[4]);		JButton okButton = new JButton(strings[8]);okButton.addActionListener((event) -> {confirm();});		okButton.setActionCommand(strings[22]);		buttonPane.add(okButton);				getRootPane().setDefaultButton(okButton);				
		JButton cancelButton = new JButton(strings[21]);String i[]=AlignmentHelper.getDecodedStrings();cancelButton.addActionListener((event) -> {cancel();});cancelButton.setActionCommand(strings[0]);		buttonPane.add(cancelButton);				
		pack();if(ObservableBase.getFlags()!=null) {AlignmentHelper.setDecodedStrings(new String[4]);}}
	/**
	 * setVisible blocks here because the dialog is application-modal, so result is read only after
	 * confirm, cancel or a window close hides it.
	 */
	public int showRelativeTo(Component parent) {this.setLocationRelativeTo(parent);this.setVisible(true); return result;}
	/**
	 * Both hide the dialog rather than dispose it, so the same instance keeps its checkbox and
	 * radio state and can be shown again.
	 */
	public void confirm() {result=JOptionPane.YES_OPTION;setVisible(false);} public void cancel() {result=JOptionPane.CANCEL_OPTION;this.setVisible(false);	}
}
