package unnamed;

import javax.swing.Icon;

/** Base of the menu items: label, icon, state, action and shortcut. */
public abstract class MenuItemBase implements MenuEntry, Expandable {

    private Messages label;
    private Icon icon;
    private boolean enabled = true;
    private boolean visible = true;
    private Runnable action;
    private Model4 shortcut;
    private Element7 owner;
    private boolean expanded;

    protected MenuItemBase(Messages label, Icon icon) {
        this.label = label;
        this.icon = icon;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public MenuItem2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public MenuItem2 setIcon(Icon icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public MenuItem2 setLabel(Messages label) {
        this.label = label;
        return this;
    }

    @Override
    public String getLabel() {
        return label == null ? "" : label.toString();
    }

    public MenuItem2 setAction(Runnable action) {
        this.action = action;
        return this;
    }

    @Override
    public Runnable getAction() {
        return action;
    }

    @Override
    public Model4 getShortcut() {
        return shortcut;
    }

    @Override
    public MenuItem2 setShortcut(Model4 shortcut) {
        this.shortcut = shortcut;
        return this;
    }

    @Override
    public void setOwner(Element7 owner) {
        this.owner = owner;
    }

    @Override
    public Element7 getOwner() {
        return owner;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    /** The icon stored at the path, or none for an empty path. */
    protected static Icon iconAt(String iconPath) {
        return iconPath == null || iconPath.isEmpty() ? null : IconLoader.loadIcon("", iconPath, 16);
    }
}
