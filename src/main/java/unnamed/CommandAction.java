/*
 * Swing action whose firing calls execute on the DocumentModel given at construction, while the
 * PropertyOwner stays in a package-visible field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction 
{
	final PropertyOwner owner;
	private final DocumentModel command;
		
	CommandAction(
			final PropertyOwner propertyOwner, 
			String str, 
			final DocumentModel src) {
		super(str);
		this.owner = propertyOwner;
		this.command = src;
	}

	@Override
		public void actionPerformed(ActionEvent e) 
		{
            command.execute();
		}
}
