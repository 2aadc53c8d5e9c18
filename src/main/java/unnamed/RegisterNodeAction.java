/*
 * Swing action that registers its DocumentInfo node with the NodeRegistry singleton on every
 * firing, so firing twice passes the same node twice.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RegisterNodeAction extends AbstractAction 
{
	private final DocumentInfo node;

	RegisterNodeAction(String str, final DocumentInfo node) 
	{
		super(str);
		this.node = node;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			NodeRegistry.getInstance().register(node);
		}
}
