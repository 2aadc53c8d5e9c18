/*
 * Swing action that writes one fixed error message through Log.logger each time it fires. The
 * message is rebuilt once, when the class loads, by the static initializer.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ErrorLogAction extends AbstractAction 
{
	final AbstractOptionsBuilder owner;
	private static final String message;

	static {
		int p = 3;
		char[]ar = "\rK5|+U\002'^ v=U\001&\0315v(\000\013;Mgu+\032\003hM/vy\032\036<P(}*".toCharArray();
		int i = 0;
		// the first character is decoded before any length check
		do {
			int mask;
			switch(i % 7) {
			case 0: mask = 75; break;
			case 1: mask = 58; break;
			case 2: mask = 68; break;
			case 3: mask = 16; break;
			case 4: mask = 90; break;
			case 5: mask = 118; break;
			default: mask = 109; break;
			}
			// Each character is XORed in place with p ^ mask, with mask cycling through seven
			// values by index, and the finished array becomes the interned message.
			ar[i] = (char)(ar[i] ^ (p ^ mask));
			i++;
		} while (i < ar.length);
		message = new String(ar).intern();

	}

	ErrorLogAction(final AbstractOptionsBuilder argowner, String str) 
	{
		super(str);
		this.owner = argowner;
	}

	@Override
		public void actionPerformed(ActionEvent e) 
		{
			Log.logger.error(message);
		}
}
