package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Makes the Swing component of a menu item: a submenu, a check item or a plain item. */
public final class MenuItemRenderer {

    private MenuItemRenderer() {
    }

    public static JComponent create(MenuItem2 item) {
        AbstractButton button;
        if (item instanceof MenuNode) {
            JMenu menu = new JMenu(item.getLabel());
            for (MenuItem2 child : ((MenuNode) item).getItems()) {
                if (child.isVisible()) {
                    menu.add(child.createComponent());
                }
            }
            button = menu;
        } else if (item.isCheckable()) {
            button = new JCheckBoxMenuItem(item.getLabel(), item instanceof MenuItem && ((MenuItem) item).isChecked());
        } else {
            button = new JMenuItem(item.getLabel());
        }
        button.setIcon(item.getIcon());
        button.setEnabled(item.isEnabled());
        button.setVisible(item.isVisible());
        Runnable action = item.getAction();
        if (action != null && !(item instanceof MenuNode)) {
            button.addActionListener(e -> action.run());
        }
        return button;
    }
}
