/*
 * Each firing calls update on the controller held by the owning ToolBarPanel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateAction extends AbstractAction {
	final ToolBarPanel owner;

	UpdateAction(ToolBarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.controller.update();
	}
}
