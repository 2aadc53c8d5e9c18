package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows the popup menu where the popup trigger was pressed. */
class MenuMouseListener extends MouseAdapter {

	final JPopupMenu menu;

	MenuMouseListener(JPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
