/*
 * Swing action that calls execute on the Element2 supplied at construction each time it fires,
 * keeping the ButtonOwner in a package-visible field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction 
{
	final ButtonOwner owner;
	private final Element2 command;

	InvokeAction(
			final ButtonOwner argowner, 
			String str, 
			final Element2 src) {
		super(str);
		this.owner = argowner;
		this.command = src;
	}


	@Override
		public void actionPerformed(ActionEvent e) 
		{
			command.execute();
		}

}
