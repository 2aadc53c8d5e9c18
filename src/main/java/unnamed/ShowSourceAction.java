/*
 * Swing action that passes the path of its Element4 source to FileSelection.open when fired,
 * reading the path at firing time rather than at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowSourceAction extends AbstractAction 
{
	final SourceOwner owner;
	private final Element4 source;

	ShowSourceAction(
			final SourceOwner argowner, 
			final String str, 
			final Element4 source) {
		super(str);
		this.owner = argowner;
		this.source = source;
	}


	@Override
		public void actionPerformed(ActionEvent e) 
		{
			FileSelection.open(source.getPath());
		}

}
