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

	/** How the view projects the scene. */
	public Projection getProjection() {
		return view.getProjection();
	}

	/** Writes the view's viewing direction, eye position, up and right directions into the given tuples (each if given). */
	public void getViewVectors(geometry.Camera direction, geometry.Dimensions eye, geometry.Camera up, org.jogamp.vecmath.Vector3d right) {
		geometry.Camera d = new geometry.Camera();
		geometry.Camera u = new geometry.Camera();
		view.getViewParameters(null, eye, d, u);
		if (direction != null) direction.set(d);
		if (up != null) up.set(u);
		if (right != null) right.cross(d, u);
	}

	/** Pixels per world unit at unit distance from the eye. */
	private double focalLength() {
		return (Math.max(1, view.getWidth()) / 2.0) / Math.tan(view.getFieldOfView() / 2.0);
	}

	/** The world point under the pixel on the plane of the eye (orthographic views), the view zoomed in by its zoom. */
	public geometry.Dimensions toWorldPoint(int x, int y) {
		double scale = focalLength() * Math.max(1e-9, view.getZoom());
		org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d((x - view.getWidth() / 2.0) / scale,
				(view.getHeight() / 2.0 - y) / scale, 0);
		view.getViewTransform().transform(p);
		return new geometry.Dimensions(p);
	}

	/** The direction of the ray from the eye through the pixel, in world axes or in the map's local axes if given. */
	public geometry.Camera toWorldDirection(int x, int y, ColorMap map) {
		double f = focalLength();
		org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d((x - view.getWidth() / 2.0) / f,
				(view.getHeight() / 2.0 - y) / f, -1);
		view.getViewTransform().transform(v);
		v.normalize();
		geometry.Camera dir = new geometry.Camera(v);
		return map != null ? ColorMap.toLocal(dir, map) : dir;
	}

	/** The eye position of the view, in world coordinates or in the map's local coordinates if given. */
	public geometry.Dimensions getEyePoint(ColorMap map) {
		geometry.Dimensions eye = new geometry.Dimensions();
		view.getViewParameters(null, eye, null, null);
		return map != null ? ColorMap.toLocal(eye, map) : eye;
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
