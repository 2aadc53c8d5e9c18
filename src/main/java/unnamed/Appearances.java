package unnamed;

import org.jogamp.java3d.Appearance;

/** The named appearances of the overlay shapes, made from one shared set of styles. */
public final class Appearances {
    private static AppearanceStyles styles;

    private Appearances() {
    }

    private static synchronized AppearanceStyles styles() {
        if (styles == null) styles = new AppearanceStyles();
        return styles;
    }

    /** The appearance of the given name for shapes drawn in the view of {@code filter}. */
    public static Appearance get(String name, Filter2 filter) {
        return styles().getAppearance(ColorRole.UNSELECTED, name, "", null, null, filter, true);
    }
}
