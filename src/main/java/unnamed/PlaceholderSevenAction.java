/*
 * Swing action that binds a label to a BookingFrame owner; its actionPerformed changes no state
 * when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderSevenAction extends AbstractAction 
{
	final BookingFrame owner;

	PlaceholderSevenAction(
			final BookingFrame owner, 
			final String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			
		}
}
