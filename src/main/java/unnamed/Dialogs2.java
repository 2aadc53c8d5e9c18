/*
 * Static Swing actions on a worksheet Registration: opening an editor or a waypoint list window,
 * deleting it, exporting it to a chosen file, and asking before deleting it. Opening the editor
 * and confirmed deletion first ask the Workspace for dependents, then stop or ask again when any
 * exist. All dialog, log and suffix texts come from STRINGS, which the static block fills once at
 * class load, so each method indexes into its 17 entries.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class Dialogs2 {
	private static final String[] STRINGS;

	static {
		// the texts are stored as two packed blocks of length-prefixed segments
		String[] decoded = new String[17];
		int count = 0;
		// Each segment in a block is preceded by one char giving its length, except the first,
		// whose length is the starting segmentLength; position starts at -1 so the increment lands
		// on the first text char.
		String packed = ")C4:,B\007\031N=\u007f/HU\006U0:=S\tC\b\001A\020:I*4+OB\bRx66\007R\036C\022N\006\0170*LT\005C=+xB_\035I*+\0169N=\u007f/HU\006U0:=S\007\017(^(0*S\007\013O66+OB\t\004CE+)\022Mb=3=SBMO,\u007f9I^\032G!`";
		int packedLength = packed.length();
		char segmentLength = '\u0017';
		int position = -1;
		int key = 10;
		boolean lastBlock = false;
		while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			// After a segment, position sits on the next length char, and looping steps past it;
			// reaching the end means the block is done.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			// Stop after the second block; otherwise reset length, position and key for it, since
			// both blocks must together fill exactly 17 entries.
			if (lastBlock)
				break;
			// the second block is decoded with its own key
			lastBlock = true;
			packed = "Y[?k?GZ\025^l\"\"\023F\nWl. @V\016Z)9)\035<-Z%8lD\\\013Y?#)VGY[?k9@V\035\022.2l\\G\021W>k%GV\024Al*\"W\023\032S\"%#G\023\033Wl/)_V\rW(e\020<J<$>G\023\016]> ?[V\034F\036=W .8V\023\rZ)k?V_\034Q8.(\023D\026@'8$VV\r\r :]9'(\023]\026Fl.4C\\\013Fl?$V\023\016]> ?[V\034Fvk;-Z%8lD\\\013Y?#)VGY[?k9@V\035\022.2l\\G\021W>k%GV\024Al*\"W\023\032S\"%#G\023\033Wl.(ZG\034Vb\020.]> ?[V\034Fl\"\"\023F\nW\006<J<$>G\020=W .8V\023\016]> ?[V\034F";
			packedLength = packed.length();
			segmentLength = '\u001b';
			position = -1;
			key = 30;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key ^ mask, the mask cycling by index mod 7, so index 9 takes the case-2
	 * mask just like index 2; the result is interned.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 44;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 85;
				break;
			case 4:
				mask = 82;
				break;
			case 5:
				mask = 45;
				break;
			default:
				mask = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public static void openEditor(MainFrame7 parent, Registration worksheet) {
		Workspace manager = parent.getController();
		// With both flags true, any dependent found blocks the editor and shows an information
		// message instead.
		ArrayList<Item5> shadows = manager.findDependents(worksheet, true, true);
		if (shadows.size() > 0) {
			JOptionPane messageBox = new JOptionPane();
			JOptionPane.showMessageDialog(parent, STRINGS[13], STRINGS[14], JOptionPane.INFORMATION_MESSAGE);
		} else {
			TrackEditorFrame editor = new TrackEditorFrame(manager, worksheet);
			editor.setVisible(true);
			editor.pack();
		}
	}

	public static void openViewer(Workspace manager, Registration worksheet) {
		WaypointListFrame viewer = new WaypointListFrame(manager, worksheet);
		viewer.setVisible(true);
		viewer.pack();
	}

	public static void deleteItem(Workspace manager, Registration item) {
		// Removes the entry that findEntry maps the item to, without asking; confirmDelete is the
		// path that asks first.
		manager.removeEntry(manager.findEntry(item), true);
	}

	public static void exportToFile(MainFrame7 parent, Registration worksheet) {
		ExtendedFileChooser dialog = new ExtendedFileChooser();
		dialog.setDialogTitle(Messages.format(STRINGS[10], new Object[0]));
		dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		dialog.setAcceptAllFileFilterUsed(false);
		dialog.addChoosableFileFilter(MainFrame7.imageFilter);
		dialog.setFileFilter(MainFrame7.imageFilter);
		// Preselects the worksheet name, resolved against the working directory.
		dialog.setSelectedFile(new File(worksheet.getName()).getAbsoluteFile());
		int result = dialog.showDialog(parent, Messages.format(STRINGS[15], new Object[0]));
		if (result != JFileChooser.APPROVE_OPTION)
			return;
		// The suffix from STRINGS is always appended to the chosen path before writing.
		String chosenFile = dialog.getSelectedFile().getAbsolutePath() + STRINGS[6];

		// Try-with-resources closes the stream; any export or I/O failure is logged and not
		// rethrown.
		try (FileOutputStream stream = new FileOutputStream(chosenFile)) {
			worksheet.export(new OutputWriter(stream), STRINGS[3], STRINGS[1], null, false, null);
			System.out.println(STRINGS[5]);
		} catch (Exception exception) {
			Log.logger.error(STRINGS[12] + Log.describe(exception));
		}
		dialog.setVisible(true);
	}

	public static void confirmDelete(MainFrame7 frame, Registration worksheet) {
		Workspace manager = frame.getController();
		// First check, with flags true and false: any dependent found here forbids deletion
		// outright.
		ArrayList<Item5> shadows = manager.findDependents(worksheet, true, false);
		if (shadows.size() > 0) {
			JOptionPane messageBox = new JOptionPane();
			JOptionPane.showMessageDialog(frame, STRINGS[9],
					STRINGS[2], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(frame, STRINGS[11],
				STRINGS[0], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// Once the user agrees, a query with both flags false runs; dependents found here only
			// lead to a second confirmation naming the worksheet.
			shadows = manager.findDependents(worksheet, false, false);
			boolean doDelete = (shadows.size() <= 0);
			if (!doDelete) {
				String message = STRINGS[4] + worksheet.getName() + STRINGS[8] + STRINGS[7],
				dialogTitle = STRINGS[16];
				int dialogResult = JOptionPane.showConfirmDialog(frame, message, dialogTitle, JOptionPane.YES_NO_OPTION);
				doDelete = (dialogResult == JOptionPane.YES_OPTION);
			}
			if (!doDelete)
				return;
			// Reached only when the first confirmation and, if it was asked, the second were both
			// answered yes.
			manager.delete(worksheet);
		}
	}
}
