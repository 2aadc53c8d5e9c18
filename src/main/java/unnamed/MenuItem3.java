package unnamed;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/** An item of the context popup menu: closes the menu and runs its action. */
class MenuItem3 extends JMenuItem {

	final ContextPopupMenu menu;

	MenuItem3(ContextPopupMenu menu, String name, Icon icon, Runnable action) {
		super(name, icon);
		this.menu = menu;
		addActionListener(e -> {
			menu.setVisible(false);
			if (action != null) {
				action.run();
			}
		});
	}
}
