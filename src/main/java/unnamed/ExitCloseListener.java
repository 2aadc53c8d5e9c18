/*
 * Hides and disposes the parent window when the mouse leaves it, logging debug messages along the
 * way. If the window's content is busy, the first message is logged, and the window then stays
 * open when getState returns null; otherwise the second message is logged before the window
 * closes.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExitCloseListener extends MouseAdapter {
	final ParentWindow owner;
	private static final String[] messages;

	/*
	 * decodes the XOR-masked message strings
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		// The first chunk's length is the initial chunkLength; after each chunk, the code of the
		// next character gives the following chunk's length.
		String packed = "1\020\005ZRz/\004\f\030G\021-|\022\030\022M\035b\u007f\003\027E!+\026\036MX-c\003\037\037\036IejF\016\002PYbxJY\bRR~f\b\036KWI";
		int chunkLength = 24;
		int offset = -1;
		while(true) {
			// Starting at -1, the increment lands on 0 the first time and later steps past the
			// length character that precedes each further chunk.
			offset++;
			char[] chars = packed.substring(offset, offset+chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch(pos % 7) {
				case 0: mask = 53; break;
				case 1: mask = 42; break;
				case 2: mask = 56; break;
				case 3: mask = 109; break;
				case 4: mask = 110; break;
				case 5: mask = 94; break;
				default: mask = 92; break;
				}
				// Each character is XORed with the constant combined with one of seven masks
				// chosen by position modulo 7.
				chars[pos] = (char) (chars[pos] ^ (83 ^ mask));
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
	
	ExitCloseListener(ParentWindow w) {
		this.owner = w;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		int[] LIST = ColorPickerPanel.getState();
		if(ParentWindow.isBusy(owner.content)) {
			Log.logger.debug(messages[0]);
			if(LIST==null) return;
		}
		Log.logger.debug(messages[1]);
		owner.setVisible(false);
		owner.dispose();
	}

	/** The pivot marker drawn by the 3D views in debug mode. */
	static final Overlay marker = new Overlay();
}
