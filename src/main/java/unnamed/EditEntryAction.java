/*
 * Swing action that passes its fixed DocumentSaver entry to the ProjectOwner's editEntry each time
 * it fires, with the entry and owner set once in the constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditEntryAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	private final DocumentSaver entry;
	final ProjectOwner owner;

	EditEntryAction(final ProjectOwner argowner, 
			String str, 
			final DocumentSaver entry) 
	{
		super(str);
		this.owner = argowner;
		this.entry = entry;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			owner.editEntry(entry);	
		}



}
