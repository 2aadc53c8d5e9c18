package unnamed;

import javax.swing.Icon;

/** A menu item that runs an action; made with a check state it shows a check mark. */
public class MenuItem extends MenuItemBase {

    private final boolean checkable;
    private boolean checked;

    public MenuItem(Messages label, String iconPath, Runnable action) {
        super(label, iconAt(iconPath));
        this.checkable = false;
        setAction(action);
    }

    public MenuItem(Messages label, boolean checked, String iconPath, Runnable action) {
        this(label, checked, iconAt(iconPath), action);
    }

    public MenuItem(Messages label, boolean checked, Icon icon, Runnable action) {
        super(label, icon);
        this.checkable = true;
        this.checked = checked;
        setAction(action);
    }

    public MenuItem(String label, boolean checked, Icon icon, Runnable action) {
        this(new Messages(null, label), checked, icon, action);
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

}
