package unnamed;

import geometry.RgbColor;
import java.awt.Color;
import org.jogamp.java3d.Appearance;

/** The 3D view of a scene: its camera, and the appearances of the items it draws. */
public class Filter2 extends javax.swing.JPanel {
	/**
	 * Shared by all views and made on first use through styles().
	 */
	private static AppearanceStyles styles;

	/**
	 * The getters guard against a null view; the camera and projection methods call it directly.
	 */
	private final AudioDevice view;

	public Filter2(AudioDevice view) {
		this.view = view;
	}

	/** The panel showing this view. */
	public AudioDevice getView() {
		return view;
	}

	private final SceneViewer viewer = new SceneViewer();

	/** The viewer of this view's scene, holding its View3D once one is made. */
	public SceneViewer getViewer() {
		return viewer;
	}

	/** How the view's panel shows the scene. */
	public ViewMode getViewMode() {
		return view != null ? view.getViewKind() : null;
	}

	/** The name of the view's panel. */
	public String getName() {
		return view != null ? view.getName() : null;
	}

	/** The name of the view as shown in messages. */
	public String getLabel() {
		return getName();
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
		// Temporaries are used so that direction and up may be null while right is still computed
		// from them.
		view.getViewParameters(null, eye, d, u);
		if (direction != null) direction.set(d);
		if (up != null) up.set(u);
		// Right is direction × up and is not normalized here. For example, direction (0,0,-1) and
		// up (0,1,0) give (1,0,0).
		if (right != null) right.cross(d, u);
	}

	/** Pixels per world unit at unit distance from the eye. */
	private double focalLength() {
		// The field of view spans the panel's width. For example, width 800 and a 90° field give
		// 400 / tan(45°) = 400 px. The width is held at 1 or more so the scale is never zero.
		return (Math.max(1, view.getWidth()) / 2.0) / Math.tan(view.getFieldOfView() / 2.0);
	}

	/** The world point under the pixel on the plane of the eye (orthographic views), the view zoomed in by its zoom. */
	public geometry.Dimensions toWorldPoint(int x, int y) {
		// The zoom is held at 1e-9 or more, so a zero zoom does not divide by zero. For example,
		// pixel (500, 300) in 800×600 with focal 400 and zoom 2 gives (0.125, 0, 0) before the
		// transform.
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
		// Normalized after transforming, so the ray direction always has unit length.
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

	/**
	 * Synchronized, so concurrent first calls share a single AppearanceStyles.
	 */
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

	/** The appearance of that role for the label, picked through {@code pickingFilter}, in the view. */
	public static Appearance lookupAppearance(ColorRole role, String label, String pickingFilter, Filter2 view) {
		return styles().getAppearance(role, label, pickingFilter, null, null, view, true);
	}

	/** The colour an item of that role is drawn in (brighter when focused): the label's or given colour unless the settings override it. */
	public static Color colorFor(ColorRole role, String label, boolean focused, Color color, Filter2 view) {
		Color c = resolveColor(role, label, color, null, view);
		if (c == null)
			c = color != null ? color : Color.WHITE;
		// Color.brighter divides each component by 0.7 and caps it at 255, so pure white stays
		// white.
		return focused ? c.brighter() : c;
	}

	/** The colour vector of that role for the label, unless the settings override it; null if none is known. */
	public static RgbColor findColor(ColorRole role, String label, Color color, Filter2 view) {
		return AppearanceStyles.resolveLabelVector(role, label, color, null);
	}

	/** The colour an item of that role is drawn in: the label's or item's colour, unless the settings override it. */
	public static Color resolveColor(ColorRole role, String label, Color color, Appearance appearance, Filter2 view) {
		return AppearanceStyles.resolveLabelColor(role, label, color, appearance);
	}

	/** Holds the point of view shown by the viewer. */
	public static class PovSlot {
		private Settings3 pov;

		public void setPov(Settings3 pov) { this.pov = pov; }
	}

	/** The mouse and key controller of the viewer: it moves the camera while enabled. */
	public static class Controller {
		private boolean enabled = true;

		public void setEnabled(boolean enabled) { this.enabled = enabled; }
	}

	private final PovSlot povSlot = new PovSlot();
	private final Controller controller = new Controller();
	/**
	 * Copy-on-write, so handlers can be added while another thread iterates over a snapshot.
	 */
	private final java.util.List<java.util.function.Consumer<EventArgs>> eventHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final org.jogamp.java3d.TransformGroup root = new org.jogamp.java3d.TransformGroup();
	{
		// Java 3D capabilities must be set before the node is live. These allow children to be
		// added and detached, and the transform written, after setup.
		root.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_EXTEND);
		root.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_WRITE);
		root.setCapability(org.jogamp.java3d.TransformGroup.ALLOW_TRANSFORM_WRITE);
	}
	private RandomSource source;
	private RenderOverlay overlay;
	private Color style;
	private boolean navigationEnabled = true;
	private boolean povMode;
	private boolean pickingEnabled = true;
	private boolean gridVisible = true;
	private boolean stretchEnabled;
	private boolean toolbarVisible = true;
	private boolean locked;

	public PovSlot getPovSlot() { return povSlot; }
	public Controller getController() { return controller; }
	public RandomSource getSource() { return source; }
	public void setSource(RandomSource source) { this.source = source; refresh(); }
	public void setOverlay(RenderOverlay overlay) { this.overlay = overlay; refresh(); }
	/**
	 * A null style keeps the current background and still redraws.
	 */
	public void setStyle(Color style) { this.style = style; if (style != null) setBackground(style); refresh(); }
	public void setNavigationEnabled(boolean enabled) { this.navigationEnabled = enabled; }
	public void setPovMode(boolean povMode) { this.povMode = povMode; }
	public void setPickingEnabled(boolean enabled) { this.pickingEnabled = enabled; }
	public void setGridVisible(boolean visible) { this.gridVisible = visible; refresh(); }
	public void setStretchEnabled(boolean enabled) { this.stretchEnabled = enabled; refresh(); }
	public void setToolbarVisible(boolean visible) { this.toolbarVisible = visible; revalidate(); }
	/** While locked the viewer keeps its picture; unlocking redraws it. */
	public void setLocked(boolean locked) { this.locked = locked; if (!locked) refresh(); }
	/** The group the scene's content hangs under. */
	public org.jogamp.java3d.TransformGroup getRoot() { return root; }

	/** Prepares the viewer to show a scene: takes over the application's view settings and draws. */
	public void initialize() {
		applySettings();
	}

	/** Marks the view for redrawing (which puts the camera where the view now is) and repaints it. */
	public void refresh() {
		// With no view, only the repaint runs.
		if (view != null) view.setUpToDate(false);
		repaint();
	}

	/** Takes over the view settings of the application: grid and picking switches. */
	public void applySettings() {
		Settings settings = view != null && view.getApplication() != null ? view.getApplication().getSettings() : null;
		if (settings != null) {
			// The current values serve as defaults, so missing keys keep them.
			gridVisible = settings.getBoolean("grid.visible", gridVisible);
			pickingEnabled = settings.getBoolean("picking.enabled", pickingEnabled);
		}
		refresh();
	}

	public double getFieldOfView() { return view.getCameraFieldOfView(); }
	public void setFieldOfView(double fieldOfView) { view.setFieldOfView(fieldOfView); repaint(); }
	/**
	 * π/4, a 45° field of view.
	 */
	public double getDefaultFieldOfView() { return Math.PI / 4; }
	/** The radius in pixels around the mouse within which picking catches an item. */
	public int getPickRadius() { return 5; }

	/** The view's transform, written into {@code into} if given. */
	public geometry.Bounds getViewTransform(geometry.Bounds into) {
		geometry.Bounds m = view.getViewTransform();
		if (into == null) return m;
		into.set(m);
		return into;
	}

	/** Places the camera by the transform, given in the map's local axes if a map is given. */
	public void setTransform(org.jogamp.vecmath.Matrix4d transform, ColorMap map, boolean animate) {
		geometry.Bounds m = new geometry.Bounds();
		// With a map, only the translation is moved into world coordinates; the rotation is taken
		// as given.
		m.set(transform);
		if (map != null) {
			org.jogamp.vecmath.Vector3d t = new org.jogamp.vecmath.Vector3d();
			m.get(t);
			geometry.Dimensions p = ColorMap.toWorld(new geometry.Dimensions(t.x, t.y, t.z), map);
			m.setTranslation(new org.jogamp.vecmath.Vector3d(p.x, p.y, p.z));
		}
		view.setViewTransform(m);
		refresh();
	}

	/** Moves the eye to the position, given in the map's local coordinates if a map is given; the direction is kept. */
	public void setCameraPosition(geometry.Dimensions position, ColorMap map) {
		geometry.Dimensions p = map != null ? ColorMap.toWorld(position, map) : position;
		geometry.Bounds m = view.getViewTransform();
		// Only the translation is replaced, so the view keeps its rotation.
		m.setTranslation(new org.jogamp.vecmath.Vector3d(p.x, p.y, p.z));
		view.setViewTransform(m);
		refresh();
	}

	/** Writes the viewing direction, eye position and up direction into the given tuples (each if given). */
	public void getCamera(geometry.Camera direction, geometry.Dimensions eye, geometry.Camera up, ProgressPanel hint) {
		getViewVectors(direction, eye, up, null);
	}

	/** The world point under the pixel, in the map's local coordinates if a map is given. */
	public geometry.Dimensions unproject(int x, int y, ColorMap map) {
		geometry.Dimensions p = toWorldPoint(x, y);
		return map != null ? ColorMap.toLocal(p, map) : p;
	}

	/** The world point under the pixel. */
	public geometry.Dimensions unproject(int x, int y) {
		return unproject(x, y, null);
	}

	/** The pixel a world point is drawn at, as a point (x, y, 0). */
	public geometry.Point32 project(geometry.Point32 world) {
		geometry.Point2 p = toScreen(world);
		return new geometry.Point32(p.x, p.y, 0.0);
	}

	/** Writes the viewing direction, eye position and up direction (in the map's local axes if given) into the tuples. */
	public void getRay(geometry.Camera direction, geometry.Dimensions eye, geometry.Camera up, ColorMap map) {
		geometry.Camera d = new geometry.Camera();
		geometry.Camera u = new geometry.Camera();
		geometry.Dimensions e = new geometry.Dimensions();
		getViewVectors(d, e, u, null);
		if (map != null) {
			d = ColorMap.toLocal(d, map);
			u = ColorMap.toLocal(u, map);
			e = ColorMap.toLocal(e, map);
		}
		if (direction != null) direction.set(d);
		if (eye != null) eye.set(e);
		if (up != null) up.set(u);
	}

	public void addEventHandler(java.util.function.Consumer<EventArgs> handler) { eventHandlers.add(handler); }


	/** The zoom of the view. */
	public Double getZoom() {
		return Double.valueOf(view.getZoom());
	}

	/** The zoom factor of the pointer's last drag step: 1.05 for every {@code pixels} pixels it moved up. */
	public double scaleBy(double pixels) {
		// A drag step equal to -pixels gives 1.05, and -2 × pixels gives 1.05² = 1.1025.
		return Math.pow(1.05, -view.getDragStep() / pixels);
	}

	/** The pixel a world point is drawn at. */
	public geometry.Point2 toScreen(org.jogamp.vecmath.Tuple3d world) {
		geometry.Bounds m = view.getViewTransform();
		// Inverted so it maps world points into view coordinates.
		m.invert();
		org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(world);
		m.transform(p);
		double w = view.getWidth(), h = view.getHeight();
		double scale = focalLength();
		if (view.getProjection() == Projection.ORTHOGRAPHIC) {
			scale *= Math.max(1e-9, view.getZoom());
		} else {
			// Perspective divides by the depth in front of the eye, which is -z. For example,
			// focal 400 and point (1, 0, -4) give 100 px per unit. Depths at or behind the eye are
			// held at 1e-9.
			scale /= Math.max(1e-9, -p.z);
		}
		// The y axis is flipped back to screen rows growing downward.
		return new geometry.Point2(w / 2.0 + p.x * scale, h / 2.0 - p.y * scale);
	}

	/** The direction of the ray from the eye through the pixel, in the map's local axes if a map is given. */
	public geometry.Vector3 toVector(int x, int y, ColorMap map) {
		return toWorldDirection(x, y, map);
	}

	/** The rays through pixels of this view, in the map's local coordinates if a map is given. */
	public Viewport toViewport(ColorMap map) {
		return new Viewport(map);
	}

	/** Writes the view's right direction and its eye position (in the map's local coordinates if given) into the tuples. */
	public void toRay(geometry.Vector3 direction, geometry.Point32 eye, geometry.Vector3 origin, ColorMap map) {
		geometry.Camera d = new geometry.Camera();
		geometry.Camera u = new geometry.Camera();
		geometry.Dimensions e = new geometry.Dimensions();
		view.getViewParameters(null, e, d, u);
		geometry.Camera right = new geometry.Camera();
		right.cross(d, u);
		right.normalize();
		if (map != null) {
			right = ColorMap.toLocal(right, map);
			e = ColorMap.toLocal(e, map);
		}
		if (direction != null) direction.set(right);
		if (eye != null) eye.set(e);
		if (origin != null) origin.set(e);
	}

	/** The rays through pixels of a view. */
	public class Viewport {
		private final ColorMap map;

		Viewport(ColorMap map) {
			this.map = map;
		}

		/**
		 * Writes the eye point, the viewing direction, and the directions of the rays through the pixel (x, y) and
		 * through the pixel (x + dx, y + dy) into the tuples.
		 */
		public void project(int x, int y, int dx, int dy, ColorMap target, geometry.Point32 point,
				geometry.Point32 normal, geometry.Vector3 dir, geometry.Vector3 dir2) {
			// A target map given here overrides the map the viewport was made with.
			ColorMap m = target != null ? target : map;
			if (point != null) point.set(getEyePoint(m));
			if (normal != null) {
				geometry.Camera d = new geometry.Camera();
				getViewVectors(d, null, null, null);
				normal.set(m != null ? ColorMap.toLocal(d, m) : d);
			}
			if (dir != null) dir.set(toWorldDirection(x, y, m));
			if (dir2 != null) dir2.set(toWorldDirection(x + dx, y + dy, m));
		}
	}

	/** What is selected in the view: an item, or a collection of items; null when nothing. */
	private Object selection;

	public Object getSelection() {
		return selection;
	}


	/**
	 * The appearance of an item drawn in the colour with the tint label: hovered while its render state has a drawing
	 * pending, else unselected.
	 */
	public static Appearance createAppearance(Color color, boolean filled, boolean outlined, float lineWidth, String tint,
			String objectId, RenderState state, Filter2 view, boolean facet) {
		// A pending drawing makes the item drawn as hovered. The tint serves as both the label and
		// the picking filter, and -1 is passed for transparency.
		ColorRole role = state != null && state.pending ? ColorRole.HOVERED : ColorRole.UNSELECTED;
		return styles().getStyledAppearance(tint, false, role == ColorRole.HOVERED, -1.0F, tint,
				objectId, color, view, facet);
	}

	/** The colour an item of that role is drawn in under the appearance. */
	public static Color apply(ColorRole role, String label, RenderState state, Appearance appearance, Filter2 view) {
		return resolveColor(role, label, null, appearance, view);
	}

	private boolean fitLocked;

	/** The panel showing this view. */
	public AudioDevice getScene() {
		return view;
	}

	/** While the fit is locked the view keeps its camera when the content changes. */
	public boolean isFitLocked() { return fitLocked; }

	/** Moves the eye back along its viewing direction until the box (world coordinates) fills the view. */
	public void fitView(DataFilter box, Object focus, boolean animate) {
		if (!DataFilter.isValid(box)) return;
		geometry.Point32 min = box.getOrigin();
		// Centre = origin + half the extents. For example, origin (0,0,0) with extents (2,2,1)
		// gives centre (1,1,0.5) and radius 0.5·√9 = 1.5.
		geometry.Dimensions center = new geometry.Dimensions(min.x + box.extentX() / 2, min.y + box.extentY() / 2, min.z + box.extentZ() / 2);
		double radius = 0.5 * Math.sqrt(box.extentX() * box.extentX() + box.extentY() * box.extentY() + box.extentZ() * box.extentZ());
		// r / sin(fov/2) fits the box's bounding sphere inside the view cone. For example, radius
		// 1.5 at 90° gives about 2.12. The clamps keep the distance finite and nonzero.
		double distance = Math.max(radius, 1e-6) / Math.sin(Math.max(1e-3, view.getCameraFieldOfView()) / 2);
		geometry.Camera direction = new geometry.Camera();
		getViewVectors(direction, null, null, null);
		geometry.Bounds m = view.getViewTransform();
		// The eye is moved back from the centre along the current direction; the rotation is kept.
		m.setTranslation(new org.jogamp.vecmath.Vector3d(center.x - direction.x * distance, center.y - direction.y * distance,
				center.z - direction.z * distance));
		view.setViewTransform(m);
		refresh();
	}

	/** The eye point of the view in the frame's local coordinates (in world coordinates without a frame). */
	public geometry.Point32 getViewPoint(org.jogamp.vecmath.Matrix4f frame) {
		geometry.Point32 eye = new geometry.Point32(getEyePoint(null));
		if (frame != null) {
			org.jogamp.vecmath.Matrix4d inverse = new org.jogamp.vecmath.Matrix4d(frame);
			// Inverted so the world eye point lands in the frame's local coordinates. vecmath
			// throws SingularMatrixException for a frame without an inverse.
			inverse.invert();
			inverse.transform(eye);
		}
		return eye;
	}

	/** The pixels a world unit covers at the depth of the point (in the map's local coordinates if a map is given). */
	public double getDepthScale(geometry.Point32 point, ColorMap map) {
		if (view.getProjection() == Projection.ORTHOGRAPHIC) {
			return focalLength() * Math.max(1e-9, view.getZoom());
		}
		geometry.Dimensions eye = getEyePoint(map);
		geometry.Camera d = new geometry.Camera();
		getViewVectors(d, null, null, null);
		if (map != null) d = ColorMap.toLocal(d, map);
		// The depth is measured along the viewing direction, not as straight-line distance. Abs
		// keeps points behind the eye positive.
		double depth = (point.x - eye.x) * d.x + (point.y - eye.y) * d.y + (point.z - eye.z) * d.z;
		return focalLength() / Math.max(1e-9, Math.abs(depth));
	}


	public static Color pickColor(ColorRole role, String label, Color color, Appearance appearance, Filter2 view) {
		return resolveColor(role, label, color, appearance, view);
	}

	/** The view the items are drawn in, which decides their visibility. */
	public AudioDevice getViewState() {
		return getView();
	}

	/** Options of the viewer's navigation: whether the mouse options apply. */
	public static class Options {
		private boolean enabled = true;

		public void setEnabled(boolean enabled) { this.enabled = enabled; }
	}

	/** Picks along rays in the viewer's scene. */
	public class ScenePicker {
		/** The hit of the ray from the origin in the direction, with its hit record; null if none. */
		public Handle pick(geometry.Point32 origin, geometry.Vector3 direction) {
			// Hits only the ground plane y = 0, not the geometry of the scene.
			geometry.Dimensions p = hitGround(new ViewBounds(origin, direction));
			if (p == null) return null;
			Cursor2Impl hit = new Cursor2Impl();
			hit.add(p);
			return new Handle(hit);
		}
	}

	private final Options options = new Options();
	private final ScenePicker picker = new ScenePicker();
	private org.jogamp.java3d.Canvas3D canvas3D;
	private boolean interactive = true;
	private boolean cached = true;
	private boolean smooth = true;
	private boolean directRender = true;
	private double scaleValue = 1.0;
	private double cursorDistance = 1.0;
	private double focusDistance = 1.0;
	private geometry.Point32 focusPoint;
	private geometry.Dimensions cursorTarget;
	private geometry.Vector3 cursorOrientation;

	public Options getOptions() { return options; }
	public ScenePicker getPicker() { return picker; }
	/**
	 * Also switches the camera controller, so a non-interactive view cannot be moved with the
	 * mouse.
	 */
	public void setInteractive(boolean interactive) { this.interactive = interactive; controller.setEnabled(interactive); }
	public void setCached(boolean cached) { this.cached = cached; }
	public void setSmooth(boolean smooth) { this.smooth = smooth; refresh(); }
	public void setDirectRender(boolean directRender) { this.directRender = directRender; }
	/** The scale the points are drawn at. */
	public double getScaleValue() { return scaleValue; }
	public void setScale(double scale) { this.scaleValue = scale; refresh(); }
	/** The distance of a navigation step. */
	public void setDistance(double distance) { view.setStepSize(distance); }
	/**
	 * The cursor distance also becomes the focus distance used by readCamera.
	 */
	public void setCursorDistance(double distance) { this.cursorDistance = distance; focusDistance = distance; }
	/** The distance from the eye to the point looked at. */
	public double getFocusDistance() { return focusDistance; }

	/**
	 * Makes the 3D canvas of the viewer (where a display is present) and lays it into the panel: it draws the scene's
	 * root from the view's camera, and the mouse on it moves the camera.
	 */
	public void setup() {
		// Runs once: later calls, and headless environments where Canvas3D cannot be made, return
		// at once.
		if (canvas3D != null || java.awt.GraphicsEnvironment.isHeadless()) return;
		canvas3D = new org.jogamp.java3d.Canvas3D(org.jogamp.java3d.utils.universe.SimpleUniverse.getPreferredConfiguration());
		setLayout(new java.awt.BorderLayout());
		add(canvas3D, java.awt.BorderLayout.CENTER);
		universe = new org.jogamp.java3d.utils.universe.SimpleUniverse(canvas3D);
		org.jogamp.java3d.BranchGroup top = new org.jogamp.java3d.BranchGroup();
		// Only a BranchGroup can be attached to the universe, so the root is wrapped in one.
		top.addChild(root);
		universe.addBranchGraph(top);
		// The view panel itself receives the canvas's mouse, motion and wheel events.
		canvas3D.addMouseListener(view);
		canvas3D.addMouseMotionListener(view);
		canvas3D.addMouseWheelListener(view);
		placeCamera();
	}

	private org.jogamp.java3d.utils.universe.SimpleUniverse universe;
	private org.jogamp.java3d.BranchGroup items;

	/** Puts the camera where the view's transform says, drawn back from the point it turns about by the distance over the zoom. */
	void placeCamera() {
		if (universe == null) return;
		org.jogamp.java3d.Transform3D camera = new org.jogamp.java3d.Transform3D(view.getViewTransform());
		org.jogamp.java3d.Transform3D back = new org.jogamp.java3d.Transform3D();
		// The camera is pulled back by distance / zoom. For example, distance 10 at zoom 2 gives 5
		// units.
		back.setTranslation(new org.jogamp.vecmath.Vector3d(0, 0, view.getDistance() / view.getZoom()));
		// Multiplying on the right applies the step in the camera's own axes, so it moves along
		// the view's z axis.
		camera.mul(back);
		universe.getViewingPlatform().getViewPlatformTransform().setTransform(camera);
	}

	/** Shows the items of the project's stores: a cube at each item's position (the origin for one without), with its name. */
	public void showItems(Project project) {
		if (universe == null) return;
		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		// ALLOW_DETACH lets the next call take this group out of the live scene.
		group.setCapability(org.jogamp.java3d.BranchGroup.ALLOW_DETACH);
		// A store shared by several view types is shown once. Items are tracked by identity, so an
		// item found in two stores gets one cube, whatever equals says.
		java.util.Set<DocumentInfo> stores = new java.util.HashSet<>();
		java.util.Set<Entity2> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		for (ViewType type : ViewType.values()) {
			DocumentInfo store = project != null && project.getStores() != null ? project.getStores().getStore(type) : null;
			// Set.add returns false for an item already seen, so the filter drops repeats.
			if (store != null && stores.add(store)) store.entities().filter(shown::add).forEach(item -> {
				geometry.Point33 p = item.getPosition();
				org.jogamp.java3d.Transform3D at = new org.jogamp.java3d.Transform3D();
				if (p != null) at.setTranslation(new org.jogamp.vecmath.Vector3f(p));
				org.jogamp.java3d.TransformGroup place = new org.jogamp.java3d.TransformGroup(at);
				place.addChild(new org.jogamp.java3d.utils.geometry.ColorCube(0.2));
				place.addChild(new org.jogamp.java3d.utils.geometry.Text2D(String.valueOf(item.getName()),
						new org.jogamp.vecmath.Color3f(1f, 1f, 1f), "SansSerif", 36, java.awt.Font.PLAIN));
				group.addChild(place);
			});
		}
		// The new group is built fully before the old one is detached, so the two are swapped in
		// one step.
		if (items != null) items.detach();
		items = group;
		// Adding to the live root relies on ALLOW_CHILDREN_EXTEND, set in the initializer.
		root.addChild(group);
	}

	/** The immediate-mode context of the 3D canvas; null before {@link #setup()} made one. */
	public org.jogamp.java3d.GraphicsContext3D getGraphicsContext3D() {
		return canvas3D != null ? canvas3D.getGraphicsContext3D() : null;
	}

	/** Writes the viewing direction, the point looked at and the up direction (each if given). */
	public void readCamera(geometry.Vector3 direction, geometry.Point32 focus, geometry.Vector3 up, Object unused) {
		geometry.Camera d = new geometry.Camera();
		geometry.Camera u = new geometry.Camera();
		geometry.Dimensions eye = new geometry.Dimensions();
		getViewVectors(d, eye, u, null);
		if (direction != null) direction.set(d);
		if (up != null) up.set(u);
		// The focus lies focusDistance along d. For example, eye (0,0,10), d (0,0,-1) and distance
		// 10 give (0,0,0).
		if (focus != null) focus.set(eye.x + d.x * focusDistance, eye.y + d.y * focusDistance, eye.z + d.z * focusDistance);
	}

	/** The fixed point the view turns about, written into {@code into} if given; null while none is set. */
	public geometry.Point32 getFocusPoint(geometry.Point32 into) {
		if (focusPoint == null) return null;
		// Returns a copy, so callers cannot change the stored point.
		if (into == null) return new geometry.Point32(focusPoint);
		into.set(focusPoint);
		return into;
	}

	/** Sets the fixed point the view turns about. */
	public void setPivot(org.jogamp.vecmath.Tuple3d point, Object unused) {
		focusPoint = point != null ? new geometry.Point32(point) : null;
		refresh();
	}

	public void setCursor(double x, double y, double z, Object unused) {
		setPivot(new geometry.Point32(x, y, z), null);
	}

	/** The fixed point as a float point (the origin while none is set). */
	public geometry.Point33 projectPoint(geometry.Point33 into) {
		geometry.Point33 p = into != null ? into : new geometry.Point33();
		// Without a fixed point, a given point is returned unchanged; only a new point is the
		// origin.
		if (focusPoint != null) p.set((float) focusPoint.x, (float) focusPoint.y, (float) focusPoint.z);
		return p;
	}

	/** Puts the eye at {@code eye}, looking at {@code target}, the up direction kept upright. */
	public void lookAt(org.jogamp.vecmath.Tuple3d eye, Object eyeFrame, org.jogamp.vecmath.Tuple3d target, Object targetFrame,
			boolean animate, boolean keepPivot) {
		org.jogamp.vecmath.Point3d e = new org.jogamp.vecmath.Point3d(eye);
		org.jogamp.vecmath.Point3d t = new org.jogamp.vecmath.Point3d(target);
		// Coinciding points give no direction, so the camera is left unchanged.
		if (e.distance(t) < 1e-12) return;
		org.jogamp.java3d.Transform3D look = new org.jogamp.java3d.Transform3D();
		// lookAt builds the world-to-view transform, and the inverse is the view-to-world
		// transform the view stores. The up is fixed at +y, so a line of sight parallel to y has
		// no defined up.
		look.lookAt(e, t, new org.jogamp.vecmath.Vector3d(0, 1, 0));
		look.invert();
		geometry.Bounds m = new geometry.Bounds();
		look.get(m);
		view.setViewTransform(m);
		// Kept in step, so readCamera's focus falls on the target.
		focusDistance = e.distance(t);
		// keepPivot leaves the turning point where it was.
		if (!keepPivot) focusPoint = new geometry.Point32(t);
		refresh();
	}

	/** The heading of the view about the vertical axis (radians). */
	public double getViewAngle() {
		geometry.Camera d = new geometry.Camera();
		getViewVectors(d, null, null, null);
		// atan2(x, z) gives 0 when looking along +z and π/2 along +x; looking along -z gives π.
		return Math.atan2(d.x, d.z);
	}

	/** The point the view looks along its axis at: the eye moved forward by the focus distance. */
	public geometry.Point32 getAxis() {
		geometry.Point32 p = new geometry.Point32();
		readCamera(null, p, null, null);
		return p;
	}

	/** Aims the cursor at the target with the orientation. */
	public void setCursorTarget(org.jogamp.vecmath.Tuple3f target, geometry.Vector3 orientation, boolean animate) {
		cursorTarget = target != null ? new geometry.Dimensions(target) : null;
		cursorOrientation = orientation;
		refresh();
	}


	/** The camera transform (view to world). */
	public geometry.Matrix4 getTransform() {
		geometry.Matrix4 m = new geometry.Matrix4();
		m.set(view.getViewTransform());
		return m;
	}

	public void applyTransform(org.jogamp.vecmath.Matrix4d transform, ColorMap map, boolean animate) {
		setTransform(transform, map, animate);
	}

	/** Where the ray meets the ground plane (y = 0) ahead of its start; null if it does not. */
	private geometry.Dimensions hitGround(ViewBounds ray) {
		// A ray nearly parallel to the ground, or without a start or direction, has no hit.
		if (ray.start == null || ray.startOffset == null || Math.abs(ray.startOffset.y) < 1e-12) return null;
		// Solves start.y + t·dir.y = 0. For example, start (0,10,0) and dir (1,-2,0) give t = 5
		// and the hit (5,0,0).
		double t = -ray.start.y / ray.startOffset.y;
		// A negative t means the plane lies behind the start, so it counts as no hit.
		if (t < 0) return null;
		return new geometry.Dimensions(ray.start.x + t * ray.startOffset.x, 0, ray.start.z + t * ray.startOffset.z);
	}

	/** The sample hit by the ray (the switches are as the caller passed them); null if none. */
	public Handle pickBounds(ViewBounds ray, int mode, boolean all, int radius, boolean includeHidden) {
		geometry.Dimensions p = hitGround(ray);
		return p == null ? null : new Handle(new Entry(p.x, p.y, p.z));
	}

	/** The name of the layer the view shows: the name of its panel. */
	public String getLayerId() {
		return getName();
	}

	/** The world point under the mouse (in the map's local coordinates if a map is given); the eye point while the mouse is off the view. */
	public geometry.Point32 getCursorPoint(ColorMap map) {
		java.awt.Point mouse = view.getMousePosition();
		if (mouse == null) {
			// While the mouse is off the panel, the eye point is returned instead.
			return getEyePoint(map);
		}
		geometry.Dimensions p = toWorldPoint(mouse.x, mouse.y);
		return map != null ? ColorMap.toLocal(p, map) : p;
	}

	/** What a project draws over the view: its items, dropped when the view's display is updated. */
	public static class ProjectOverlay implements RenderOverlay {
		private final java.util.List<Item> items = new java.util.concurrent.CopyOnWriteArrayList<>();

		/**
		 * The contains check keeps each item once; null items are skipped.
		 */
		public void addItem(Item item, boolean refresh) { if (item != null && !items.contains(item)) items.add(item); }
		public void removeAll() { items.clear(); }

		@Override
		public void clear() { removeAll(); }
	}

	/** The overlays of the view, one per project. */
	public class SceneOverlays {
		private final java.util.Map<Project, ProjectOverlay> byProject = new java.util.concurrent.ConcurrentHashMap<>();

		/** The overlay of the project, made on first use. */
		public ProjectOverlay forProject(Project project) {
			// ConcurrentHashMap makes one overlay per project even under concurrent calls, and it
			// throws for a null project.
			return byProject.computeIfAbsent(project, p -> new ProjectOverlay());
		}

		/** Runs the action on each overlay, then redraws the view. */
		public void apply(java.util.function.Consumer<RenderOverlay> action) {
			byProject.values().forEach(action);
			// One redraw after all overlays, not one per overlay.
			refresh();
		}
	}

	private final SceneOverlays overlays = new SceneOverlays();
	private final java.util.Map<Project, java.util.Set<Entity2>> highlighted = new java.util.concurrent.ConcurrentHashMap<>();
	private Style2 renderStyle = Style2.DEFAULT;
	private boolean selectable = true;
	private boolean overlayVisible = true;
	private double near = 0.1;
	private double far = 10000.0;

	public SceneOverlays getOverlays() { return overlays; }
	public void setStyle(Style2 style) { this.renderStyle = style; refresh(); }
	public void setSelectable(boolean selectable) { this.selectable = selectable; }
	public void setOverlayVisible(boolean visible) { this.overlayVisible = visible; refresh(); }
	public void setNear(double near) { this.near = near; refresh(); }
	public void setFar(double far) { this.far = far; refresh(); }
	public void setBackgroundColor(Color color) { setBackground(color); refresh(); }

	public void setProjection(ProjectionType2 projection) {
		// Any other value, null included, selects perspective.
		view.setProjection(projection == ProjectionType2.ORTHOGRAPHIC ? Projection.ORTHOGRAPHIC : Projection.PERSPECTIVE);
		refresh();
	}

	/** Shows (or stops showing) the items of the project highlighted. */
	public void highlight(java.util.Set<Entity2> items, Project project, boolean on) {
		// The project's set is created even when items is null; a null project throws, as
		// ConcurrentHashMap takes no null keys.
		java.util.Set<Entity2> set = highlighted.computeIfAbsent(project, p -> java.util.concurrent.ConcurrentHashMap.newKeySet());
		if (items != null) {
			if (on) set.addAll(items); else set.removeAll(items);
		}
		refresh();
	}


	/** Hangs the group under the scene's root. */
	public void addGroup(org.jogamp.java3d.BranchGroup group, Object unused, boolean refresh) {
		if (group == null) return;
		// Setting the capability requires the group not yet to be live or compiled; it lets the
		// group be detached later.
		group.setCapability(org.jogamp.java3d.BranchGroup.ALLOW_DETACH);
		root.addChild(group);
		refresh();
	}

	/** Places the camera by the transform (view to world). */
	public void addGroup(org.jogamp.vecmath.Matrix4d cameraTransform, Object unused, boolean animate) {
		if (cameraTransform != null) setTransform(cameraTransform, null, animate);
	}

	/** Writes the viewing direction, eye position and up direction of the camera (each if given). */
	public void pickPoint(geometry.Vector3 direction, geometry.Point32 eye, geometry.Vector3 up, Object unused) {
		geometry.Camera d = new geometry.Camera();
		geometry.Camera u = new geometry.Camera();
		geometry.Dimensions e = new geometry.Dimensions();
		getViewVectors(d, e, u, null);
		if (direction != null) direction.set(d);
		if (eye != null) eye.set(e);
		if (up != null) up.set(u);
	}

	/** Puts the eye at {@code from} looking at {@code to}, with the up direction. */
	public void pickRange(geometry.Point32 from, Object fromFrame, geometry.Point32 to, Object toFrame, geometry.Vector3 up, Object upFrame,
			boolean animate, boolean keepPivot) {
		geometry.Matrix4 m = computeViewTransform(from, null, to, null, up, null);
		if (m != null) setTransform(m, null, animate);
	}

	/** The camera transform (view to world) of an eye at {@code from} looking at {@code to} with the up direction; null if the points coincide. */
	public geometry.Matrix4 computeViewTransform(geometry.Point32 from, Object fromFrame, geometry.Point32 to, Object toFrame,
			geometry.Vector3 up, Project project) {
		if (from == null || to == null || from.distance(to) < 1e-12) return null;
		// A missing or zero-length up falls back to +y.
		org.jogamp.vecmath.Vector3d u = up != null && up.lengthSquared() > 0 ? new org.jogamp.vecmath.Vector3d(up) : new org.jogamp.vecmath.Vector3d(0, 1, 0);
		org.jogamp.java3d.Transform3D look = new org.jogamp.java3d.Transform3D();
		look.lookAt(new org.jogamp.vecmath.Point3d(from), new org.jogamp.vecmath.Point3d(to), u);
		look.invert();
		geometry.Matrix4 m = new geometry.Matrix4();
		look.get(m);
		return m;
	}

	/** The eye position of the view. */
	public geometry.Dimensions getOrigin() {
		return getEyePoint(null);
	}

	/** The view transform moved sideways and up by the offset, given as a share of the view's size (in pixels). */
	public static geometry.Bounds applyOffset(geometry.Bounds transform, geometry.Offset2 offset, java.awt.Dimension size) {
		geometry.Bounds result = new geometry.Bounds(transform);
		// Missing or zero sizes count as 1, so the offset is then used as is. For example, dx 100
		// in an 800 px width moves 0.125 units.
		double w = size != null && size.width > 0 ? size.width : 1;
		double h = size != null && size.height > 0 ? size.height : 1;
		org.jogamp.java3d.Transform3D move = new org.jogamp.java3d.Transform3D();
		// dy is negated because screen rows grow downward while view y grows upward.
		move.setTranslation(new org.jogamp.vecmath.Vector3d(offset.getDx() / w, -offset.getDy() / h, 0));
		geometry.Bounds m = new geometry.Bounds();
		move.get(m);
		// Multiplying on the right moves the view in its own axes, not the world's.
		result.mul(m);
		return result;
	}

	/** The view transform turned by dx about its vertical axis and dy about its horizontal axis (radians). */
	public static geometry.Bounds applyRotation(geometry.Bounds transform, double dx, double dy, boolean aboutWorldUp) {
		geometry.Bounds result = new geometry.Bounds(transform);
		org.jogamp.java3d.Transform3D turn = new org.jogamp.java3d.Transform3D();
		turn.rotY(-dx);
		org.jogamp.java3d.Transform3D tilt = new org.jogamp.java3d.Transform3D();
		tilt.rotX(-dy);
		// The tilt is applied in the view's axes first, then the turn, all on the right side of
		// the view transform.
		turn.mul(tilt);
		geometry.Bounds m = new geometry.Bounds();
		turn.get(m);
		result.mul(m);
		return result;
	}
}
