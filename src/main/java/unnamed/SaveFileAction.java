/*
 * Swing action that asks for a target file through an ExtendedFileChooser limited to
 * MainFrame7.audioFilter, exports through owner.controller.exportTo into an OutputWriter over that
 * file, and logs the outcome. Every dialog, message and argument text comes from strings, which
 * the static initializer fills from two packed blocks before any instance exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class SaveFileAction extends AbstractAction 
{

	private static final String[] strings;
	final MainFrame7 owner;
	private final MainFrame7 parent;


	static {
		// Both blocks share the nine slots, because outindex keeps counting across the switch, so
		// the second block's parts follow the first block's.
		String[]outstrings = new String[9];

		int outindex = 0;
		int outoffset = -1;
		String instring = "L/Uk\031)m\037$MO;\002rO?W^r\030|\002.SR<\t;Ae\004Ba\027?\023)m\037$MOr\030}\nkKR?\ty\006%Z\037\001z\013.S\033hV5\034?^I&L=\0028\026\033hV5\n%[\033z\001fF";
		int inlen = instring.length();
		int strlen = 4;
		int xorlen = 22;
		boolean lastBlock = false;
		while (true) {
			outoffset++;
			char[] dec = instring.substring(outoffset, outoffset + strlen).toCharArray();
			int indx = 0;
			// every part is decoded at least once
			do {
				int mask;
				switch (indx % 7) {
					case 0: mask = 122; break;
					case 1: mask = 3; break;
					case 2: mask = 121; break;
					case 3: mask = 93; break;
					case 4: mask = 41; break;
					case 5: mask = 45; break;
					default: mask = 68; break;
				}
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
			// Once the first block is used up, the loop reloads instring, length, offset and key
			// and runs again; the flag makes the second block's end stop the loop.
			if (lastBlock) {
				break;
			}
			// second packed block, decoded with another key
			instring = "n+\\=\035\004i_/Ps\fMl[0\031\u007f\f\bj\0320Xk\f\t\037y,Lq\rMjU7\031x\021\035kH7\031i\001\b$N*Tx\005\004j_y\031\006\u007f;Ir\033\031\021n*Tx\005\004j_c\\e\031\002vN&]";
			inlen = instring.length();
			// As in the first block, only the first part's length is given here, and later lengths
			// are read from the text itself.
			strlen = 27;
			outoffset = -1;
			xorlen = 64;
			lastBlock = true;
		}
		strings = outstrings;

	}

	SaveFileAction(final MainFrame7 argowner, final String str, final MainFrame7 argparent) 
	{
		super(str);
		this.owner = argowner;
		this.parent = argparent;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			final ExtendedFileChooser chooser = new ExtendedFileChooser();
			chooser.setDialogTitle(Messages.format(strings[3]));
			final String[] names = Workspace.getNames();

			// Only files can be picked, and only through the audio filter, because the accept-all
			// filter is turned off.
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);

			chooser.addChoosableFileFilter(MainFrame7.audioFilter);
			chooser.setFileFilter(MainFrame7.audioFilter);
			if (chooser.showDialog(parent, Messages.format(strings[7])) == JFileChooser.APPROVE_OPTION)
			{ 
				// strings[2] is appended to the chosen absolute path, so the name written to
				// always ends with it, even if the user already typed it.
				final String fn = chooser.getSelectedFile().getAbsolutePath() + strings[2];
				try {
					// The try-with-resources block closes fos even when exportTo throws.
					try (FileOutputStream fos = new FileOutputStream(fn)) {
						OutputWriter stream = new OutputWriter(fos);

						NotificationTray tray = NotificationTray.getInstance();

						String msg = strings[1];
						// Each notification is added and then removed at once, one pair before the
						// export and one pair after it.
						ItemPanel ne = tray.addFromArgs(msg);
						tray.remove(ne);

						owner.controller.exportTo(stream, 
								strings[4], strings[0], null, false, null, null);

						Log.logger.info(strings[8]);

						tray = NotificationTray.getInstance();
						msg = strings[5];
						ne = tray.addFromArgs(msg);
						tray.remove(ne);

					}
				}
				catch (Exception exc) 
				{
					// Any exception, including a failure to open the file, is logged as the
					// strings[6] prefix followed by the formatted exception, and is not rethrown.
					Log.logger.error((new StringBuilder(strings[6]))
							.append( Log.formatException(exc))
							.toString()
							);
				}
				// This runs after the try whether the export succeeded or failed, but only when
				// the dialog was approved.
				owner.setVisible(true);
			}
		}

}
