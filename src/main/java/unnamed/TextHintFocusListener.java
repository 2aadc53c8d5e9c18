/*
 * Shows a hint in the key dialog's entry field while the field is empty and unfocused. On focus
 * gain a matching hint is cleared and a SelectAllRunnable is queued on the event thread; on loss
 * an empty field gets the hint back. The hint strings are built once by the static initializer,
 * and getOwner returns a given listener's dialog.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class TextHintFocusListener extends FocusAdapter {
	/*
	 * listener that makes the text hint disappear when the field is focused
	 */
	
	final KeyEntryDialog owner;
	private static final String[] messages;

	/*
	 * decodes the XOR-masked message strings
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		// The first chunk's length is the initial chunkLength; after each chunk, the code of the
		// next character gives the following chunk's length.
		String packed = "\023qb16Kt&ss57\016-,hup)G7&sd5eE1:\035\023qb16Kt&ss57\016-,hup)G7&sd5eE1:";
		int chunkLength = 29;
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
				case 0: mask = 43; break;
				case 1: mask = 117; break;
				case 2: mask = 111; break;
				case 3: mask = 56; break;
				case 4: mask = 45; break;
				case 5: mask = 70; break;
				default: mask = 60; break;
				}
				// Each character is XORed with the constant combined with one of seven masks
				// chosen by position modulo 7.
				chars[pos] = (char) (chars[pos] ^ (104 ^ mask));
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

	TextHintFocusListener(KeyEntryDialog d) {
		this.owner = d;
	}

	@Override public void focusGained(FocusEvent e) {
		if(owner.enterKeyField.getText().equals(messages[0])) {
			owner.enterKeyField.setText("");
		}
		Runnable task = new SelectAllRunnable(this);
		// Deferred with invokeLater, so it runs only after the current focus event has been fully
		// processed.
		SwingUtilities.invokeLater(task);
	}

	@Override public void focusLost(FocusEvent e) {
		if(owner.enterKeyField.getText().equals("")) {
			owner.enterKeyField.setText(messages[1]);
		}
	}

	static KeyEntryDialog getOwner(TextHintFocusListener l) {
		return l.owner;
	}
}
