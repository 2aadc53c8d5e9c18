/*
 * Swing action that asks the user for a save location through Dialogs.show in
 * FileChooserMode.SAVE_ONE with one extension filter, then writes the text from ModelPaths.pathOf
 * for its Model4 into the chosen file. The title and filter texts come from strings, which the
 * static initializer fills once, before any instance exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.AbstractAction;

class ChooseSaveFileAction extends AbstractAction 
{

	private static final String[] strings;
	final AbstractOptionsBuilder owner;
	private final Model4 project;

	static {
		// There are three slots, so the packed text must yield no more than three parts, or
		// storing a fourth throws ArrayIndexOutOfBoundsException.
		String[]outstrings = new String[3];
		int outindex = 0;
		// Starting at -1 lets the increment at the top of the loop land on index 0 for the first
		// part; on later passes the same increment steps past the length character.
		int outoffset = -1;
		String instring = "gFQc/e\nv[Yx}w+N[R\005\b\020Ut)";
		int inlen = instring.length();
		int strlen = 6;
		int xorlen = 58;
		while (true) {
			outoffset++;
			char[] dec = instring.substring(outoffset, outoffset + strlen).toCharArray();
			int indx = 0;
			// every part is decoded at least once
			do {
				int mask;
				switch (indx % 7) {
				case 0: mask = 24; break;
				case 1: mask = 4; break;
				case 2: mask = 27; break;
				case 3: mask = 54; break;
				case 4: mask = 103; break;
				case 5: mask = 43; break;
				default: mask = 120; break;
				}
				// Each character is XORed with xorlen ^ mask, where mask cycles through seven
				// values by position within the part and restarts for every part.
				dec[indx] = (char)(dec[indx] ^ (xorlen ^ mask));
				indx++;
			} while (indx < dec.length);
			outstrings[outindex++] = new String(dec).intern();
			outoffset += strlen;
			if (outoffset < inlen) {
				// each further part is preceded by its length
				strlen = instring.charAt(outoffset);
				continue;
			}
			break;
		}
		strings = outstrings;

	}

	ChooseSaveFileAction(final AbstractOptionsBuilder argowner, final String str, 
			final Model4 model) {
		super(str);
		this.owner = argowner;
		this.project = model;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			final List<FileChooser.ExtensionFilter> filters
				= new ArrayList<FileChooser.ExtensionFilter>();
			// In the JavaFX ExtensionFilter constructor, the first argument is the description and
			// the second is the extension pattern.
			FileChooser.ExtensionFilter filter
				= new FileChooser.ExtensionFilter(strings[1], strings[2]);
			filters.add(filter);
			ChooserResult result = Dialogs.show(FileChooserMode.SAVE_ONE,
					
					null, strings[0], filters);

			// If the dialog is not approved, nothing is written.
			if (result.isApproved() == false) {
				return;
			}
			
			File outputFile = result.getFile();
			final String content = ModelPaths.pathOf(project);
			TextUtils.writeFile(content, outputFile);
			
		}
}
