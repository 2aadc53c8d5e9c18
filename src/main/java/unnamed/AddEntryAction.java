/*
 * Swing action that, when fired, hands its fixed DocumentSaver entry to the owning ProjectOwner's
 * addEntry method, with both the entry and the owner bound once at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddEntryAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	private final DocumentSaver entry;
	final ProjectOwner owner;

	AddEntryAction(
			final ProjectOwner argowner, 
			final String str, 
			final DocumentSaver entry) 
	{
		super(str);
		this.owner = argowner;
		this.entry = entry;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			owner.addEntry(entry);	
		}



}
