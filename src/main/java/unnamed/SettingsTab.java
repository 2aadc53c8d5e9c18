package unnamed;

import javax.swing.ImageIcon;

/** The tabs of the preferences dialog, in their order, each with its title and icon. */
public enum SettingsTab {
    GENERAL("General", "general.png"),
    SHARING("Sharing", "sharing.png"),
    BINDINGS("Bindings", "bindings.png"),
    INTERFACE("Interface", "interface.png"),
    SYSTEM("System", "system.png");

    static final String ICON_FOLDER = "/icons/preferences/";

    private final String title;
    private final String iconName;

    SettingsTab(String title, String iconName) {
        this.title = title;
        this.iconName = iconName;
    }

    public String getTitle() {
        return Localizer.translate(title);
    }

    public String getIconName() {
        return iconName;
    }

    public ImageIcon getIcon() {
        return IconLoader.loadIcon(ICON_FOLDER, iconName, 24);
    }

    /** The tab at the given index of the tabbed pane, or null. */
    public static SettingsTab fromIndex(int index) {
        SettingsTab[] tabs = values();
        return index >= 0 && index < tabs.length ? tabs[index] : null;
    }
}
