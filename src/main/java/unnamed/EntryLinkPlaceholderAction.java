package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EntryLinkPlaceholderAction extends AbstractAction 
{
	final EntryLinkDialog owner;


	EntryLinkPlaceholderAction(
			final EntryLinkDialog owner, 
			final String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			
		}
}
