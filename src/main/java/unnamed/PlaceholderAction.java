/*
 * Swing action that binds a label to an OptionsFrame owner; its actionPerformed changes no state
 * when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderAction extends AbstractAction 
{
	final OptionsFrame owner;

	PlaceholderAction(
			final OptionsFrame owner, 
			final String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			
		}
}
