/*
 * Swing action that casts its Model4 target to Project and calls runTask when fired; a target that
 * is not a Project makes the cast throw ClassCastException.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExecuteTaskAction extends AbstractAction 
{

	private static final long serialVersionUID = 1L;
	private final Model4 target;
	final TaskOwner owner;

	ExecuteTaskAction(
			final TaskOwner argowner, 
			final String str, 
			final Model4 target) 
	{
		super(str);
		this.owner = argowner;
		this.target = target;
	}


	@Override
		public void actionPerformed(ActionEvent e) 
		{
			((Project)target).runTask();

		}

}
