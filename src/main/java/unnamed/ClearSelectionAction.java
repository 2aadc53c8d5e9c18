/*
 * Swing action that clears the selection of its Model4 target by calling select with a null
 * BasePanel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction extends AbstractAction 
{
	final SelectionOwner owner;
	private final Model4 target;

	ClearSelectionAction(
			final SelectionOwner argowner, 
			final String str, 
			final Model4 target) 
	{
		super(str);
		this.owner = argowner;
		this.target = target;
	}


	/**
	 * The Entity2 cast throws ClassCastException for any other target type, and the BasePanel cast
	 * decides which select overload receives the null.
	 */
	@Override
		public void actionPerformed(ActionEvent e) 
		{
			((Entity2)target).select((BasePanel)null);
		}

}
