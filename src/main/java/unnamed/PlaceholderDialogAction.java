package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderDialogAction extends AbstractAction 
{
	final EntryLinkDialog owner;


	PlaceholderDialogAction(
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
