package unnamed;

/** The heading item of a context menu: shows the name of the object the menu is for, and does nothing when chosen. */
public class ActionItem extends MenuItem {

    public ActionItem(Messages label) {
        super(label, (String) null, (Runnable) null);
        setEnabled(false);
    }
}
