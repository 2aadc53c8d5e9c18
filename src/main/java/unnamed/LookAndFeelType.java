package unnamed;

public enum LookAndFeelType {
    AERO("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel"),
    FAST("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel"),
    MCWIN("McWin", "com.jtattoo.plaf.mcwin.McWinLookAndFeel"),
    ALUMINIUM("Aluminium", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel"),
    GRAPHITE("Graphite", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel"),
    HIFI("HiFi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel"),
    NOIRE("Noire", "com.jtattoo.plaf.noire.NoireLookAndFeel"),
    TEXTURE("Texture", "com.jtattoo.plaf.texture.TextureLookAndFeel"),
    NIMBUS("Nimbus", "javax.swing.plaf.nimbus.NimbusLookAndFeel");

    private final String displayName;
    private final String lafClassName;

    LookAndFeelType(String displayName, String lafClassName) {
        this.displayName = displayName;
        this.lafClassName = lafClassName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLafClassName() {
        return lafClassName;
    }

    public int getIndex() {
        return ordinal();
    }

    public static LookAndFeelType fromIndex(int index) {
        LookAndFeelType[] all = values();
        return index >= 0 && index < all.length ? all[index] : ALUMINIUM;
    }
}
