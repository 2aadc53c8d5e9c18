package unnamed;

import java.awt.Color;
import org.jogamp.java3d.Appearance;

/** Makes the appearances of the point-of-view overlays from one shared set of styles. */
public final class AudioFilter {
    private static AppearanceStyles styles;

    private AudioFilter() {
    }

    private static synchronized AppearanceStyles styles() {
        if (styles == null) styles = new AppearanceStyles();
        return styles;
    }

    public static Appearance createAppearance(ColorRole role, String label, String pickingFilter, String objectId, Color color,
            Filter2 filter, boolean facet) {
        return styles().getAppearance(role, label, pickingFilter, objectId, color, filter, facet);
    }
}
