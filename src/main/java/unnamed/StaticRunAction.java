/*
 * Swing action that passes its DocumentInfo node to the static RunOwner.run when fired; the
 * RunOwner instance it stores takes no part in that call.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StaticRunAction extends AbstractAction 
{

	private static final long serialVersionUID = 1L;
	final RunOwner owner;
	private final DocumentInfo node;

	StaticRunAction(final RunOwner argowner, 
			String str, 
			final DocumentInfo node) {
		super(str);
		this.owner = argowner;
		this.node = node;
	}


	@Override
		public void actionPerformed(ActionEvent e) 
		{
			RunOwner.run(node);
		}

}
