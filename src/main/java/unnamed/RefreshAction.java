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

	/** The items window whose viewers are shown again, when the action is not a dock window's. */
	private MainWindow3 window;

	RefreshAction(MainWindow3 window, String name) {
		super(name);
		this.owner = null;
		this.window = window;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		if (window != null) { window.updateViewers(); return; }
		owner.openFiles();
	}
}
