package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Pins a window above the others, or releases it, as its pin button says. */
class PinAction extends AbstractAction {
	final Window owner;
	private final Window target;

	PinAction(Window owner, String name) {
		this(owner, name, owner);
	}

	PinAction(Window owner, String name, Window target) {
		super(name);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean pinned = e.getSource() instanceof AbstractButton button ? button.isSelected() : !target.isAlwaysOnTop();
		target.setAlwaysOnTop(pinned);
	}
}
