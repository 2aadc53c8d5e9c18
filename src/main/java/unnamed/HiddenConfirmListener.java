/*
 * When the settings panel is hidden, asks the user whether to save all projects, provided the
 * pending settings differ from the current ones and the project manager holds at least one
 * project. A yes answer saves every project through the manager; a no, or closing the dialog,
 * saves nothing. The dialog's title and text are the two strings built by the static initializer.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

class HiddenConfirmListener extends ComponentAdapter {
	final SettingsPanel2 owner;
	private static final String[] messages;

	/*
	 * decodes the XOR-masked message strings
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		// The first chunk's length is the initial chunkLength; after each chunk, the code of the
		// next character gives the following chunk's length.
		String packed = "]n\ry&Py}o\006>&\025ehp\ry6]lga\r={\025If&\0216 \025zhh\034y!Z-zg\036<uAelkH7:B!)o\006y4Ya)\u007f\007,'\025byc\006y%Gbcc\013-&\n\rZg\036<uFh}r\00172F";
		int chunkLength = 83;
		// Starting at -1, the increment lands on 0 the first time and later steps past the length
		// character that precedes each further chunk.
		int offset = -1;
		while(true) {
			offset++;
			char[] chars = packed.substring(offset, offset+chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch(pos % 7) {
				case 0: mask = 68; break;
				case 1: mask = 75; break;
				case 2: mask = 37; break;
				case 3: mask = 20; break;
				case 4: mask = 24; break;
				case 5: mask = 120; break;
				default: mask = 64; break;
				}
				// Each character is XORed with the constant combined with one of seven masks
				// chosen by position modulo 7.
				chars[pos] = (char) (chars[pos] ^ (77 ^ mask));
				pos++;
			} while(pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if(offset >= packed.length()) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		messages = decoded;
	}

	HiddenConfirmListener(SettingsPanel2 p) {
		this.owner = p;
	}

	@Override public void componentHidden(ComponentEvent e) {
		ProjectManager manager = ProjectManager.getInstance();
		List<Project2> projects = manager.getProjects();
		boolean hasChanged = owner.pendingSettings.getValues()!=owner.currentSettings.getValues();
		// Short-circuits, so the project list is only checked once the settings differ.
		hasChanged = hasChanged && !Checks.isEmpty((Collection) projects);
		if(hasChanged) {
			String title = messages[1];
			String text = messages[0];
			// Blocks until the user answers, with the settings panel as the dialog's parent.
			int result = JOptionPane.showConfirmDialog(owner, text, title, JOptionPane.YES_NO_OPTION);
			// NO_OPTION and CLOSED_OPTION both leave the projects unsaved.
			if(result==JOptionPane.YES_OPTION) {
				manager.saveAll();
			}
		}
	}
}
