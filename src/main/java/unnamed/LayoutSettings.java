package unnamed;

/** Settings of the layout of the panels: the spacing between components, in pixels. */
public final class LayoutSettings {

    public static int spacing = 5;

    private LayoutSettings() {
    }
}
