package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
	private static final long serialVersionUID = 5985846817791362477L;
	final DockMainWindow owner;

	RefreshAction(DockMainWindow owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		owner.openFiles();
	}
}
