package unnamed;

import geometry.RgbColor;
import java.awt.Color;
import org.jogamp.java3d.Appearance;

/** The 3D view of a scene: its camera, and the appearances of the items it draws. */
public class Filter2 {
	private static AppearanceStyles styles;

	private final AudioDevice view;

	public Filter2(AudioDevice view) {
		this.view = view;
	}

	/** The panel showing this view. */
	public AudioDevice getView() {
		return view;
	}

	/** The name of the view's panel. */
	public String getName() {
		return view != null ? view.getName() : null;
	}

	/** Whether the view's panel is enabled. */
	public boolean isEnabled() {
		return view != null && view.isEnabled();
	}

	private static synchronized AppearanceStyles styles() {
		if (styles == null)
			styles = new AppearanceStyles();
		return styles;
	}

	public static Appearance createAppearance(ColorRole role, String label, String pickingFilter, String objectId, Color color,
			Filter2 view, boolean facet) {
		return styles().getAppearance(role, label, pickingFilter, objectId, color, view, facet);
	}

	public static Appearance getStyledAppearance(String label, boolean selected, boolean hovered, float transparency,
			String pickingFilter, String objectId, Color color, Filter2 view, boolean facet) {
		return styles().getStyledAppearance(label, selected, hovered, transparency, pickingFilter, objectId, color, view, facet);
	}

	/** The colour vector of that role for the label, unless the settings override it; null if none is known. */
	public static RgbColor findColor(ColorRole role, String label, Color color, Filter2 view) {
		return AppearanceStyles.resolveLabelVector(role, label, color, null);
	}

	/** The colour an item of that role is drawn in: the label's or item's colour, unless the settings override it. */
	public static Color resolveColor(ColorRole role, String label, Color color, Appearance appearance, Filter2 view) {
		return AppearanceStyles.resolveLabelColor(role, label, color, appearance);
	}
}
