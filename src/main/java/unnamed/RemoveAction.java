/*
 * Swing action that calls handler.remove with the ItemHolder fixed at construction each time it
 * fires. It has the same handler-and-item shape as the apply actions but removes instead.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	private final FeatureFlags2 handler;
	private final ItemHolder item;
	final ValueOwner owner;

	RemoveAction(final ValueOwner argowner, String str, final FeatureFlags2 handler, final ItemHolder item) 
	{
		super(str);
		this.owner = argowner;
		this.handler = handler;
		this.item = item;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			handler.remove(item);		
		}



}
