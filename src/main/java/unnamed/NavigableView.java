/*
 * A navigable 3D camera view on top of AudioDevice. The constructor reads color, position, size,
 * scale and step distance from the application settings, builds the canvas and starts in FLY mode,
 * which resets the camera. The view can switch between walking and flying, and can snap the camera
 * to the ground using a straight-down pick and a 3x3 grid of samples. It builds a yellow heading
 * marker group for scene nodes. save and load exchange camera state as XML text written as "-x z
 * y", and the view also serves as a scene object whose matrix getters all derive from the view
 * transform.
 */
package unnamed;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLException;

import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.RgbColor;
import geometry.TableRow;
import geometry.Vector3;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import annotations2.TypeNameMarker;

import app.bench.ConflictType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GraphicsContext3D;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Besides acting as a view, the class implements Document4, so other code can treat the camera as
 * a placed object with attributes, a binding and transforms.
 */
public class NavigableView extends AudioDevice 
		implements ActionListener, Document4 {

	/** Navigation actions offered by this view. */
	private static final List<ViewAction> navigationModes;
	/**
	 * Lookup table of 42 strings filled once by the static block. Members index it by fixed
	 * positions for settings keys, XML tag names, log text and error messages.
	 */
	private static final String[] strings;
	static {
		// Decode the packed string table.
		String[] table = new String[42];
		int count = 0;
		// Each block is a run of chunks. The first chunk's length is the starting chunkLength, and
		// after every chunk one char holds the length of the chunk that follows.
		String packed = ":L,\bgz\0138H\f\belG'D \004\031\035C,\000lr\rt]5\bnoI'N;\re;\0375A/\004\022:L,\bgz\0138H\f\belG'D \004\023:L,\bgz\0138H\f\belG'N;\re\026:L,\bgz\0138H\f\belG$B)\btr\006:\023:L,\bgz\0138H\f\belG#D>\025h\005tK5\023 \016\032L,\bgz\0138Hz\027i~\036\020\022A5\016r;\0011D=\tt!Iq^";
		int packedLength = ":L,\bgz\0138H\f\belG'D \004\031\035C,\000lr\rt]5\bnoI'N;\re;\0375A/\004\022:L,\bgz\0138H\f\belG'D \004\023:L,\bgz\0138H\f\belG'N;\re\026:L,\bgz\0138H\f\belG$B)\btr\006:\023:L,\bgz\0138H\f\belG#D>\025h\005tK5\023 \016\032L,\bgz\0138Hz\027i~\036\020\022A5\016r;\0011D=\tt!Iq^".length();
		char chunkLength = '\u0012';
		// Starting at -1 lets the offset++ at the top of the loop land on 0 for the first chunk.
		// On later passes the same increment steps past the length char.
		int offset = -1;
		// XOR key for the first block; the second block uses 14.
		int key = 28;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position inside the chunk, so index 7
				// reuses the mask of index 0. Applying XOR with key^mask a second time restores
				// the input.
				switch (index % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 49;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 117;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned, so equal table entries share one String instance.
			table[count++] = new String(chars).intern();
			// If more chars remain, the char at the new offset gives the next chunk length, and
			// continue then skips past it. At the end of a block, control falls through to the
			// block switch below.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			// Second block: chunk length 8, key 14, and lastBlock set, so the loop ends after
			// exactly two blocks.
			packed = "5K)\035vh\t\"\025\bPh\025~f\0244\037.\034gg\037f]-\037}~[\023(^>\032uh\031*Z\036\032w~U%P$\034`\n6P!\035fZ\030'S-\006%^%\026`h\t'M:\034eO\022*S%\tQ$\n2o\027?\037)\035v)\f'S#S\u007ff\037#Lh\022`l[5J8\003}{\017#[\024(^>\032uh\031*Z\036\032w~U)O)\002gl\032(^>\032uh\031*Z\036\032w~U5K-\003V`\b2^&\020w\026(^>\032uh\031*Z\036\032w~U6P;\032f`\024(\005 P+\006a\006\005Z&\007w{\006)O<\032}g\006%^%\026`h\005*^*\026~\024(^>\032uh\031*Z\036\032w~U)O)\002gl\0062^:\024w}\005/Q,\026j\005'M:\034e\024(^>\032uh\031*Z\036\032w~U.Z!\024z}\b0V-\004Fp\013#\0042M=\026\0136Z:\000bl\0302V>\026\007'J<\034Ff\013\030(^>\032uh\031*Z\036\032w~U'M:\034eZ\030'S-\0062^:\024w}\023(^>\032uh\031*Z\036\032w~U%P$\034`\n6P!\035fZ\030'S-\0170V-\004Qf\0252Z0\007_l\0253\021\001M)\003z`\0305\037+\034|}\036>Kh\r(^>\032uh\031*Z\036\032w~\005 P+\006a\013'M:\034eD\0324T-\001";
			packedLength = "5K)\035vh\t\"\025\bPh\025~f\0244\037.\034gg\037f]-\037}~[\023(^>\032uh\031*Z\036\032w~U%P$\034`\n6P!\035fZ\030'S-\006%^%\026`h\t'M:\034eO\022*S%\tQ$\n2o\027?\037)\035v)\f'S#S\u007ff\037#Lh\022`l[5J8\003}{\017#[\024(^>\032uh\031*Z\036\032w~U)O)\002gl\032(^>\032uh\031*Z\036\032w~U5K-\003V`\b2^&\020w\026(^>\032uh\031*Z\036\032w~U6P;\032f`\024(\005 P+\006a\006\005Z&\007w{\006)O<\032}g\006%^%\026`h\005*^*\026~\024(^>\032uh\031*Z\036\032w~U)O)\002gl\0062^:\024w}\005/Q,\026j\005'M:\034e\024(^>\032uh\031*Z\036\032w~U.Z!\024z}\b0V-\004Fp\013#\0042M=\026\0136Z:\000bl\0302V>\026\007'J<\034Ff\013\030(^>\032uh\031*Z\036\032w~U'M:\034eZ\030'S-\0062^:\024w}\023(^>\032uh\031*Z\036\032w~U%P$\034`\n6P!\035fZ\030'S-\0170V-\004Qf\0252Z0\007_l\0253\021\001M)\003z`\0305\037+\034|}\036>Kh\r(^>\032uh\031*Z\036\032w~\005 P+\006a\013'M:\034eD\0324T-\001".length();
			chunkLength = '\b';
			offset = -1;
			key = 14;
			lastBlock = true;
		}
		strings = table;
		// getNavigationModes returns this list itself, so the same list object is shared by every
		// instance.
		navigationModes = new ArrayList<>();
		navigationModes.add(ViewAction.MOVE_AROUND);
		navigationModes.add(ViewAction.MOVE_LEGACY);
		navigationModes.add(ViewAction.FLY_WALK);
		navigationModes.add(ViewAction.HUMAN_HEIGHT);
		navigationModes.add(ViewAction.PROJECTION_CAMERA);
		navigationModes.add(ViewAction.RESET_VIEW);
		navigationModes.add(ViewAction.SEPARATOR);
		navigationModes.add(ViewAction.DISPLAY_POINT_CLOUD);
		navigationModes.add(ViewAction.DISPLAY_STATIONS);
		navigationModes.add(ViewAction.DISPLAY_AUTOLOAD);
	}

	/** An informative label for the view */
	private String label = "";
	/**
	 * Defaults to white in the constructor and may be replaced from the application settings.
	 */
	private RgbColor color;
	/**
	 * x and y passed to setBounds; defaults to 0,0.
	 */
	private int[] position;
	private int width;
	private int height;
	/**
	 * Three extents, each defaulting to 2.0, replaced from the settings when the key is present.
	 */
	private double[] size;
	List<Point33> extraShapes;
	/**
	 * Per-view flags: setSetting stores true under a key, and hasSetting reads it back with false
	 * as the default.
	 */
	private Settings settings;
	/**
	 * If false view direction can be controlled by the user. Default is
	 * unlocked.
	 */
	private boolean cameraLocked = false;
	/**
	 * Navigator type, either NavMode.FLY or NavMode.WALK.
	 */
	private NavMode navMode;

	/**
	 * Field defaults are set first, then overridden from the application settings. A fresh
	 * Settings is used when application is null, so every lookup falls back to its default.
	 */
	public NavigableView(AppContext3 application, Mode2 mode,
			boolean t3, String label) {
		super(application, false, t3, ViewMode.VIEW3D);
		StateTracker.current();
		color = new RgbColor(1f, 1f, 1f);
		position = new int[2];
		width = 500;
		height = 500;
		size = new double[]{2.0, 2.0, 2.0};
		extraShapes = new ArrayList<>();
		settings = new Settings();
		this.getView().setInteractive(true);
		setReadOnly(false);
		this.mode = mode;
		this.label = label;
		double defaultReferenceSize = 500;
		// This local shadows the settings field. Values read here configure the view, while the
		// field keeps only the per-view flags.
		Settings settings = null;
		if (application != null)
			settings = getApplication().getSettings();
		else
			settings = new Settings();
		if (settings.containsKey(strings[35]))
			color = (RgbColor) settings.getAs(strings[11], RgbColor.class);
		if (settings.containsKey(strings[18]))
			position = settings.getAs(strings[4], int[].class);
		if (settings.containsKey(strings[0]))
			size = settings.getAs(strings[2], double[].class);
		if (settings.containsKey(strings[24]))
			this.setOpaque((Boolean) settings.getValue(strings[16]));
		// A missing width or height key yields 500.
		width = settings.getInt(strings[5], 500);
		height = settings.getInt(strings[28], 500);
		// defaultReferenceSize is reused: first as the view scale, defaulting to 500, then below
		// as the step distance.
		defaultReferenceSize = settings.getDouble(strings[3], defaultReferenceSize);
		this.getView().setScale(defaultReferenceSize);
		this.getView().getOptions().setEnabled(false);
		// Set default initial step distance
		defaultReferenceSize = settings.getAsOrDefault(strings[17],
				double.class, 1.6d);
		// The same value, 1.6 when absent, becomes both the step distance and the cursor distance.
		this.getView().setDistance(defaultReferenceSize);
		this.getView().setCursorDistance(defaultReferenceSize);
		this.getView().setCached(false);
		this.setSmoothing(true);
		this.setClamped(true);
		this.setGridVisible(false);
		this.setAnimated(false);
		this.requestAction(CameraAction.CHANGE_CAMERA_POSITION);
		this.getView().setSmooth(false);
		this.getView().setSmooth(false);
		// initCanvas adds the viewer to a BorderLayout. setBounds then places this component at
		// the stored position and size.
		initCanvas();
		setBounds(position[0], position[1], width,
				height);
		// setNavMode also runs resetCamera, so the camera pose is reset as the last step of
		// construction.
		setNavMode(NavMode.FLY);
		if (ViewFlags.getFlags() != null)
			StateTracker.record("");
	}

	/**
	 * Sets whether the camera is locked.
	 * 
	 * @param automate
	 *            True to lock the camera
	 */
	public void setCameraLocked(boolean automate) {
		// The flag is always stored, but the navigator is told only when the view is available. A
		// lock set earlier is therefore kept only in the field.
		this.cameraLocked = automate;
		if (this.isAvailable())
			this.navigator.setLocked(automate);
	}

	/** @return True if camera has been locked by the user */
	@Override
	public boolean isCameraLocked() {
		return this.cameraLocked;
	}

	public void setSetting(String setting) {
		this.settings.putValue(setting, true);
	}

	/**
	 * Get the label used for this view.
	 * 
	 * @return The label
	 */
	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	@TypeNameMarker
	public String getTypeName() {
		// getCode returns the same value.
		return strings[7];
	}

	@Override
	protected List<ViewAction> getNavigationModes() {
		return navigationModes;
	}

	/**
	 * Disables direct rendering, sets up the viewer and adds it to the layout, using a table entry
	 * as the constraint. It then hides any status bar and logs the 3D graphics context with the
	 * current GL.
	 */
	private void initCanvas() {
		this.getView().setDirectRender(false);
		this.getView().setup();
		this.setLayout(new BorderLayout());
		this.add(strings[20], this.getView());
		if (this.getStatusBar() != null)
			this.getStatusBar().setVisible(false);
		GL owner = null;
		try {
			// GLContext.getCurrentGL throws GLException when no context is current on this thread.
			// It is swallowed, and owner is logged as null.
			owner = GLContext.getCurrentGL();
		} catch (GLException ise) {
			// No current GL context.
		}
		GraphicsContext3D gc3d = this.getView().getGraphicsContext3D();
		Log.logger.debug(new StringBuilder(strings[38]).append(gc3d)
				.append(strings[6]).append(owner).toString());
	}

	@Override
	public Vector3 getUpVector() {
		// Up is fixed at +Y and ignores the camera orientation.
		return new Vector3(0, 1, 0);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// do nothing
	}

	@Override
	protected boolean checkState(StateTracker state) {
		// True if the base class check passes or the report window is open.
		boolean flag = super.checkState(state)
				|| ReportWindow.get().isOpen();
		// The non-short-circuit | means isClashing is evaluated even when flag is already true.
		flag = flag
				| this.navigator.isClashing(ConflictType.CLASHES.value());
		return flag;
	}

	@Override
	public void setAutoAdjust(boolean useAutoSetup) {
		// Deactivates the cursor reset helper, when one exists, before the base class applies the
		// new auto-adjust value.
		if (this.cursorReset != null)
			this.cursorReset.setActive(false);
		super.setAutoAdjust(useAutoSetup);
	}

	@Override
	public boolean canEnter(AudioDevice other) {
		// Entry is refused outright while global navigation is off or this view is unavailable.
		// Otherwise the base rule decides, with top views accepted as an extra case.
		if (!ConfigManager.flagS)
			return false;
		if (!this.isAvailable())
			return false;
		if (super.canEnter(other))
			return true;
		if (other.getViewKind() == ViewMode.TOP_VIEW)
			return true;
		return false;
	}

	/*
	 * Builds the heading marker group for scene nodes; other views get none.
	 */
	@Override
	public BranchGroup buildGroup(AudioDevice o,
			BranchGroup bg) {
		// Other AudioDevice kinds produce null, meaning no marker.
		if (o instanceof SceneNode) {
			return buildHeadingGroup((SceneNode) o, bg);
		}
		return null;
	}

	/**
	 * Returns null when the node has no display settings or cannot enter, when global navigation
	 * is off, or when the view is neither orthographic, visible nor uninitialized. It also returns
	 * null for a zero-sized viewer or failed mesh build. Otherwise it returns a pickable group
	 * with the filled marker, its outline and a quarter-scale icon.
	 */
	public BranchGroup buildHeadingGroup(SceneNode o,
			BranchGroup bg) {
		DisplaySettings cd = o.getDisplay();
		if (cd == null)
			return null;
		if (!this.canEnter(o))
			return null;
		boolean sceneIsLeft = ConfigManager.flagS;
		boolean tilted = this.getProjection() == Projection.ORTHOGRAPHIC
				|| this.isVisible()
				|| !this.isInitialized();
		if (sceneIsLeft && tilted) {
			// The marker size defaults to 25 and can come from the global settings. A display
			// margin other than -1 overrides both.
			double arrowScale = 25.0;
			arrowScale = SourceDropHandler.globalSettings()
					.getDouble(
							strings[33],
							arrowScale);
			if (cd.getMargin() != -1f) {
				arrowScale = cd.getMargin();
			}
			MutableVector3 up = Geom
					.identity();
			int width = this.getView().getWidth();
			int height = this.getView().getHeight();
			if (width == 0 || height == 0)
				return null;
			BranchGroup centre = new BranchGroup();
			centre.setCapability(17);
			Vector3 disp = new Vector3();
			Point32 focus = new Point32();
			Vector3 u = new Vector3();
			// Fills disp, focus and u from the current camera; the last argument is passed as
			// null.
			this.getView().readCamera(disp, focus, u, null);
			double viewZ = this.getView().getFocusDistance();
			// Normalizing gives (0,0,1) for any positive arrowScale, so the marker size does not
			// reach p.
			Vector3 p = new Vector3(0, 0, arrowScale);
			p.normalize();
			Vector3 o2 = Geom
					.cross(up, p);
			Color yellow = Color.yellow;
			Color yellowRed = new Color(255, 255, 0);
			Appearance fillAppearance = Filter2
					.createAppearance(ColorRole.UNSELECTED, strings[14], "",
							null, yellow, o.getView(), true);
			Appearance markerAppearance = Filter2.createAppearance(ColorRole.UNSELECTED,
					strings[41], "", null, yellowRed, o.getView(), true);
			Appearance outlineAppearance = Filter2.createAppearance(ColorRole.UNSELECTED,
					"", "", null, yellow, o.getView(), false);
			Point33[] verts = MeshBuilder.build(new Point33(), true,
					new MutableVector3(p), new MutableVector3(o2),
					(float) (viewZ * 0.5f), (float) arrowScale, 180);
			// A null vertex list aborts the whole group.
			if (verts == null)
				return null;
			Shape3D shape = ShapeFactory
					.createShape(ShapeFactory.createShape(strings[27]), markerAppearance);
			// The icon shape is scaled to 0.25 inside its own transform group, so it is drawn at a
			// quarter of the fill and outline scale.
			TransformGroup shapeTG = new TransformGroup();
			shapeTG.addChild(shape);
			Transform3D shapeG = new Transform3D();
			shapeG.setScale(0.25);
			shapeTG.setTransform(shapeG);
			Shape3D shape2 = new Shape3D();
			// All vertices form one polygon (a strip count equal to verts.length). It is
			// triangulated, normals are generated, and only then stripified, because normal
			// generation and stripifying work on triangles.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			gi.setCoordinates(verts);
			gi.setStripCounts(new int[]{verts.length});
			Triangulator triangulator = new Triangulator();
			triangulator.triangulate(gi);
			NormalGenerator normalGenerator = new NormalGenerator();
			normalGenerator.generateNormals(gi);
			Stripifier stripifier = new Stripifier();
			stripifier.stripify(gi);
			shape2.addGeometry(gi.getGeometryArray());
			shape2.setAppearance(fillAppearance);
			Shape3D outline = new Shape3D(MeshBuilder.build(verts, true,
					new RgbColor(yellow), 0f));
			outline.setAppearance(outlineAppearance);
			Vector3 right = Geom.cross(u, disp);
			Basis basis = new Basis();
			// The marker origin sits 100 units above the camera focus on Y. Its orientation comes
			// from the right vector, u crossed with disp, and the camera up u.
			Point32 p1 = new Point32(focus.x, focus.y + 100, focus.z);
			basis.setOrigin((Tuple3d) p1);
			basis.setOrientation(right, u, false, false);
			Matrix42 matrix = basis.getMatrix();
			TransformGroup tg = new TransformGroup();
			tg.setTransform(new Transform3D(matrix));
			tg.addChild(shape2);
			tg.addChild(outline);
			tg.addChild(shapeTG);
			// The group carries this view as user data, so a picked node can be traced back to it.
			tg.setUserData(this);
			centre.setPickable(true);
			centre.addChild(tg);
			// In debug mode a cursor group is added, but only while the pivot marker is visible.
			if (debugEnabled) {
				Cursor3D cursor = SourceDropHandler.cursor();
				Point32 pivot = ExitCloseListener.marker.position;
				boolean pivotVisible = ExitCloseListener.marker.visible;
				if (pivotVisible) {
					Point33 pivotParent = this.getView()
							.projectPoint(null);
					BranchGroup debugGroup = cursor.createCursorGroup(
							yellow, pivotParent, pivot);
					centre.addChild(debugGroup);
				}
			}
			return centre;
		}
		return null;
	}

	/**
	 * Appends one element holding the view index, the label if non-empty, a view type, the camera
	 * position and target, the focus point if any, and the point scale. Every number is rounded to
	 * three decimals.
	 */
	public void save(Document document, Element root) {
		Element tree = document.createElement(strings[39]);
		root.appendChild(tree);
		Element type = document.createElement(strings[26]);
		type.appendChild(document.createTextNode(String
				.valueOf(this.viewIndex)));
		String t = StateTracker.current();
		tree.appendChild(type);
		if ((this.getLabel() != null) && !this.getLabel().equals("")) {
			Element label = document.createElement(strings[23]);
			label.appendChild(document.createTextNode(String.valueOf(this
					.getLabel())));
			tree.appendChild(label);
		}
		String viewType;
		// Both the unavailable case and the available case with a current state write the same
		// type. The available case also resets ViewFlags to a new int[3].
		if (this.isAvailable()) {
			if (t == null)
				viewType = strings[31];
			else {
				ViewFlags.setFlags(new int[3]);
				viewType = strings[9];
			}
		} else {
			viewType = strings[9];
		}
		Element elevType = document.createElement(strings[29]);
		elevType.appendChild(document.createTextNode(viewType));
		tree.appendChild(elevType);
		// Write camera position.
		Vector3 position = new Vector3();
		Vector3 up = new Vector3();
		Point32 target = new Point32();
		this.getView().readCamera(position, target, up, null);
		// Accuracy of 3 digits.
		float px3 = Math.round(position.x * 1000) / 1000f;
		float py3 = Math.round(position.y * 1000) / 1000f;
		float pz3 = Math.round(position.z * 1000) / 1000f;
		// A z of magnitude above 0.99 is clamped to 0.9, with y set to sqrt(1 - 0.81), about
		// 0.436. Any original y and the sign of z are lost.
		if (Math.abs(pz3) > 0.99) {
			pz3 = 0.9f;
			py3 = (float) Math.sqrt(1 - pz3 * pz3);
		}
		// Written as "-x z y": x is negated and y and z are swapped. load applies the inverse
		// mapping.
		String text = (-px3 + " " + pz3 + " " + py3);
		Element locationNode = document.createElement(strings[13]);
		locationNode.appendChild(document.createTextNode(text));
		tree.appendChild(locationNode);
		// Write target to file.
		px3 = Math.round(target.x * 1000) / 1000f;
		py3 = Math.round(target.y * 1000) / 1000f;
		pz3 = Math.round(target.z * 1000) / 1000f;
		text = (-px3 + " " + pz3 + " " + py3);
		Element targetNode = document.createElement(strings[25]);
		targetNode.appendChild(document.createTextNode(text));
		tree.appendChild(targetNode);
		// The focus point is optional; when the viewer reports none, its element is omitted.
		Point32 fixedPoint = this.getView().getFocusPoint(null);
		if (fixedPoint != null) {
			px3 = Math.round(fixedPoint.x * 1000) / 1000f;
			py3 = Math.round(fixedPoint.y * 1000) / 1000f;
			pz3 = Math.round(fixedPoint.z * 1000) / 1000f;
			text = (-px3 + " " + pz3 + " " + py3);
			Element fixedPointNode = document.createElement(strings[40]);
			fixedPointNode.appendChild(document.createTextNode(text));
			tree.appendChild(fixedPointNode);
		}
		float ps = Math.round(this.getView().getScaleValue() * 1000) / 1000f;
		text = (String.valueOf(ps));
		Element pointScale = document.createElement(strings[36]);
		pointScale.appendChild(document.createTextNode(text));
		tree.appendChild(pointScale);
	}

	@Override
	public boolean hasSetting(String key) {
		if (this.settings == null)
			return false;
		return this.settings.getBoolean(key, false);
	}

	/**
	 * A null root does nothing. Each tag is optional. A position and target text must each hold at
	 * least three space-separated numbers, or parsing throws. Only a bad scale value is caught.
	 */
	public void load(Element root, @MarkerTag ProgressWorker progress) {
		if (root == null)
			return;
		String autoTop = XmlUtil.getTagValue(root, strings[32]);
		if (autoTop != null)
			this.setAutoAdjust(autoTop.equals(strings[30]));
		String setting = XmlUtil.getTagValue(root, strings[21]);
		if (setting != null)
			this.applyOption(setting, true);
		String camDirText = XmlUtil.getTagValue(root, strings[22]);
		Vector3 dir = null;
		// Reverses save's mapping: x = -first, y = third, z = second. A y above 0.99 in magnitude
		// is clamped to 0.9 with z = sqrt(0.19), about 0.436, before normalizing.
		if (camDirText != null) {
			// Stored as "-x z y", see save().
			String[] dirText = camDirText.split(" ");
			double nx = -Double.parseDouble(dirText[0].trim());
			double ny = Double.parseDouble(dirText[2].trim());
			double nz = Double.parseDouble(dirText[1].trim());
			if (Math.abs(ny) > 0.99) {
				ny = 0.9f;
				nz = Math.sqrt(1 - ny * ny);
			}
			dir = new Vector3(nx, ny, nz);
			dir.normalize();
		}
		String targetText = XmlUtil.getTagValue(root, strings[34]);
		Point32 target = null;
		if (targetText != null) {
			String[] loc = targetText.split(" ");
			double px = -Double.parseDouble(loc[0].trim());
			double py = Double.parseDouble(loc[2].trim());
			double pz = Double.parseDouble(loc[1].trim());
			target = new Point32(px, py, pz);
		}
		// Direction and target are both needed. Because dir is unit length, the eye is placed
		// exactly one unit from the target.
		if ((target != null) && (dir != null)) {
			Point32 position = new Point32(target.x
					+ dir.x, target.y + dir.y, target.z
					+ dir.z);
			this.getView().lookAt(target, null, position,
					null, true, true);
		}
		// Uses the same "-x z y" mapping and moves the 3D cursor there.
		String z5text = XmlUtil.getTagValue(root, strings[19]);
		if (z5text != null) {
			String[] loc = z5text.split(" ");
			double px = -Double.parseDouble(loc[0].trim());
			double py = Double.parseDouble(loc[2].trim());
			double pz = Double.parseDouble(loc[1].trim());
			this.getView().setCursor(px, py, pz, null);
		}
		String pointScaleText = XmlUtil.getTagValue(root, strings[12]);
		// Without a scale tag, loading stops here with everything else already applied.
		if (pointScaleText == null)
			return;
		Double s = 0d;
		try {
			s = Double.parseDouble(pointScaleText.trim());
			this.getView().setScale(s.floatValue());
		} catch (NumberFormatException e) {
			Log.logger
					.error(strings[1]);
			Log.logger.error(Log.trace(e));
		}
	}

	/** Builds the context menu items for the current mouse position. */
	@Override
	public List<MenuItem2> pickAt(ContextEvent2 e) {
		// Stores the mouse position in the event, then lets an evaluator over the menu factory
		// collect items. Returns null when no factory exists or evaluation yields null.
		Point point = new Point();
		point.setLocation(this.getMousePosition());
		e.location = point;
		MenuItemFactory mf = SourceDropHandler.menuFactory();
		if (mf != null) {
			ExpressionEvaluator ee = new ExpressionEvaluator(strings[37], mf);
			if (ee.evaluate(mf, e) != null) {
				List<MenuItem2> items = ee.collect(e);
				return items;
			}
		}
		return null;
	}

	public boolean isWalking() {
		return this.navMode == NavMode.WALK;
	}

	public void toggleWalk() {
		// When walking, the mode switches to FLY but returns to WALK if a current state exists.
		// Each setNavMode call resets the camera.
		String t = StateTracker.current();
		if (this.isWalking()) {
			this.setNavMode(NavMode.FLY);
			if (t != null)
				this.setNavMode(NavMode.WALK);
		} else
			this.setNavMode(NavMode.WALK);
	}

	/** @return Always false */
	public boolean isBlocked() {
		return false;
	}

	/** Check whether new navigation is enabled */
	public static boolean isGlobalEnabled() {
		// Static flag in ConfigManager, shared by all views; canEnter and buildHeadingGroup both
		// require it.
		return ConfigManager.flagS;
	}

	/** Set whether new navigation is enabled */
	public static void setGlobalEnabled(boolean enable) {
		// After setting the flag, an orientation-change event is dispatched to every device of
		// each application context. The global context is refreshed once per application context.
		ConfigManager.flagS = enable;
		AppContext3.forEach((Consumer<AppContext3>) (AppContext3 t) -> {
			t.applyTo((AudioDevice t1) -> {
				t1.dispatch(EventType2.EVT_TYPE_ORIENT_CHANGE);
			}, true);
			AppContext.get().refresh();
		});
	}

	/**
	 * Disables the navigator and marks a camera position change as pending. It applies the mode
	 * through the base class, with the same state-dependent switch as toggleWalk, then re-applies
	 * the current distance as a float. Finally it advances the position by the navigator speed
	 * along its view direction, copies the view angle into the rotation, and refreshes.
	 */
	public void resetCamera() {
		this.navigator.setEnabled(false);
		String t = StateTracker.current();
		this.pendingAction = CameraAction.CHANGE_CAMERA_POSITION;
		if (this.isWalking()) {
			super.applyNavMode(NavMode.WALK);
			if (t != null)
				super.applyNavMode(NavMode.FLY);
		} else
			super.applyNavMode(NavMode.FLY);
		this.navigator.setDistance((float) this.navigator.getDistance());
		Vector3 dir = new Vector3();
		Point32 nPos = new Point32();
		// Fills only the direction and position; the other outputs are null.
		this.navigator.getPose(dir, nPos, null, null);
		nPos = Geom.offsetAlong(nPos, dir, this.navigator
				.getSpeed());
		this.navigator.setPosition(nPos.x, nPos.y, nPos.z, null);
		this.navigator.setRotation(this.getView().getViewAngle());
		this.refreshView();
	}

	/**
	 * Update the model for new mode.
	 */
	public void setNavMode(NavMode mode) {
		// Anything other than FLY or WALK, including null, throws before navMode or the camera
		// changes.
		if (!((mode == NavMode.FLY) || (mode == NavMode.WALK))) {
			throw new UnsupportedOperationException(strings[15]);
		}
		this.navMode = mode;
		this.resetCamera();
	}

	/**
	 * Keeps the camera's x and z, places it at the found floor height offset along +Y by
	 * AppContext.getDelta(), and applies the result to the viewer. Returns false and leaves the
	 * camera untouched when no floor is found.
	 */
	public boolean snapToGround() {
		Filter2 filter2 = this.getView();
		Matrix4 transform = filter2.getTransform();
		Point32 pos = Environment.getTranslation(transform);
		Float ground = findFloorHeight(pos, filter2);
		if (ground == null) {
			return false;
		}
		float scale = AppContext.getDelta();
		Vector3 up = new Vector3(0, 1, 0);
		pos = Geom
				.offsetAlong(new Point32(pos.x, ground, pos.z),
						up, scale);
		Environment.setTranslation(transform, (TableRow) pos);
		filter2.applyTransform(transform, null, true);
		return true;
	}

	/**
	 * Combines one straight-down pick with the 3x3 grid average from sampleHeight. If only one
	 * yields a height, it is used. If both do, the one nearer the camera's y wins, and ties go to
	 * the pick. With camera y 1.7, grid 0.0 and pick 0.5, the distances are 1.7 and 1.2, so 0.5
	 * wins.
	 */
	public static Float findFloorHeight(@ShapeMarker Point32 camPos, @ShapeMarker Filter2 filter2) {
		Vector3 down = new Vector3(0, -1, 0);
		// Get the contact point with the 'ground'
		Handle splitArea = filter2.getPicker().pick(camPos, down);
		Float ground = splitArea != null ? new Float(splitArea.getIntersection().getPoint().y) : null;
		Float floor = sampleHeight(camPos, down, filter2);
		// Neither source hit anything; a warning with the camera position is logged and null
		// returned.
		if ((floor == null) && (ground == null)) {
			Log.logger
					.warn(new StringBuilder(strings[10])
							.append(CoordinateConverter.format(camPos)).toString());
			return null;
		}
		Float best = null;
		if (floor == null) {
			best = ground;
		} else {
			if (ground == null) {
				best = floor;
			} else {
				if (Math.abs(floor - camPos.y) < Math.abs(ground
						- camPos.y))
					best = floor;
				else
					best = ground;
			}
		}
		Log.logger.debug(String.format(strings[8], best));
		return best;
	}

	/**
	 * Moves the view to the supplied point.
	 * 
	 * @param location
	 *            The new target point
	 * @param source
	 *            The node whose pose is applied, or null
	 * @param setView
	 *            Adjust the camera if true.
	 */
	@Override
	protected void moveTo(Point32 location, Element2 source,
			boolean setView) {
		// The base move always runs without a source and without adjusting the view; this method
		// handles the camera itself.
		String t = StateTracker.current();
		super.moveTo(location, null, false);
		if (setView) {
			// Without a source, the eye is placed 1.5 times the direction vector away from the
			// location and looks back at it.
			if (source == null) {
				Vector3 dirP = Geom
						.directionFrom(location, this.getView().getAxis());
				double zoomFactor = 1.5d;
				dirP.scale(zoomFactor);
				Point32 eye = Geom
						.pointAlong(location, dirP);
				this.getView()
						.lookAt(eye, null, location, null, false,
								false);
			}
			if (source != null || t != null)
				this.getView().setCursorTarget(source.getPosition(),
						source.getOrientation(), false);
		}
		// The pivot moves to the location even when setView is false.
		this.getView().setPivot(location, null);
	}

	/**
	 * Samples the height on a 3x3 grid around the point.
	 * 
	 * @param camPos
	 *            The point directly under the camera
	 * @param direction
	 *            Pick direction
	 * @return The average sampled height, or null if nothing was hit
	 */
	@MarkerTag
	public static Float sampleHeight(@ShapeMarker Point32 camPos,
			@ShapeMarker Vector3 direction, @ShapeMarker Filter2 filter2) {
		// The samples are spaced 0.15 apart at x and z offsets of -1, 0 and +1, so there are nine.
		// With a zero margin each sample starts at the camera height.
		float avHeight = 0, heightMargin = 0.0f, heightGrid = 0.15f;
		int terrainCount = 0;
		StateTracker.current();
		for (int i = -1; i < 2; i++) {
			for (int k = -1; k < 2; k++) {
				Point32 c = new Point32(camPos.x + i
						* heightGrid, camPos.y + heightMargin,
						camPos.z + k * heightGrid);
				Handle ph1 = filter2.pickBounds(new ViewBounds(c, direction), 2,
						false, 0, false);
				// Only hits with a sample count toward the average. Four hits at 0, 0, 0.2 and 0.2
				// give 0.1, and no hits gives null.
				if ((ph1 != null) && (ph1.getSample() != null)) {
					avHeight += ph1.getSample().getPosition().y;
					terrainCount++;
				}
			}
		}
		if (terrainCount == 0)
			return null;
		return avHeight / terrainCount;
	}

	@Override
	protected boolean handleDrop(DropTargetDropEvent e) {
		// Any failure reading the transfer data is logged at debug level and rejects the drop. An
		// invalid transfer or no current application window also rejects it.
		Transferable transferable = e.getTransferable();
		EntityTransferable transfer = null;
		try {
			transfer = (EntityTransferable) transferable
					.getTransferData(EntityTransferable.FLAVOR);
		} catch (Exception ex) {
			Log.logger.debug(Log.trace(ex));
			return false;
		}
		if (!transfer.isValid())
			return false;
		AppContext3 win = AppContext3.current();
		if (win == null)
			return false;
		Buildable payload = transfer.getPayload();
		// Payloads that are not Droppable are still reported as accepted.
		if (payload instanceof Droppable) {
			Droppable dropper = (Droppable) payload;
			dropper.acceptDrop(this);
		}
		return true;
	}

	/** The viewer (canvas) of this view. */
	public Filter2 getView() {
		return this.getViewer();
	}

	// The view as an object placed in the scene: its camera.
	private final java.util.Map<String, String> attributes = new java.util.HashMap<>();
	/**
	 * The Settings passed to the last setTransform or applyTransform call; null before the first
	 * one.
	 */
	private Settings binding;

	@Override
	public long getId() {
		// The id is the view index, the same number save writes.
		return this.viewIndex;
	}

	@Override
	public String getCode() {
		return this.getTypeName();
	}

	/** A view is never shared with other users. */
	@Override
	public boolean isShared() {
		return false;
	}

	@Override
	public Object getAttribute(String key) {
		return this.attributes.get(key);
	}

	@Override
	public void setAttribute(String key, String value, boolean notify) {
		String old = this.attributes.put(key, value);
		if (notify)
			this.firePropertyChange(key, old, value);
	}

	@Override
	public Settings getSettings() {
		return this.settings;
	}

	@Override
	public Settings getBinding() {
		return this.binding;
	}

	@Override
	public DataFilter getFilter() {
		DataFilter filter = new DataFilter();
		filter.set(this.getMatrix());
		return filter;
	}

	@Override
	public Placement getPlacement() {
		// The lambda reads the navigator pose on each call, so it reports the current position,
		// not the one at creation.
		return () -> {
			Point32 p = new Point32();
			this.navigator.getPose(null, p, null, null);
			return p;
		};
	}

	@Override
	public Matrix42 getMatrix() {
		// Returns a new Matrix42 set from the view transform on each call. The three getters below
		// return this same result.
		Matrix42 m = new Matrix42();
		m.set(this.getViewTransform());
		return m;
	}

	@Override
	public Matrix42 getTransform() {
		return this.getMatrix();
	}

	@Override
	public Matrix42 getWorldMatrix() {
		return this.getMatrix();
	}

	@Override
	public Matrix42 getGlobalTransform() {
		return this.getMatrix();
	}

	@Override
	public Point32 computePoint(Point32 local) {
		// Works on a new point, so the argument is not modified.
		Point32 p = new Point32(local);
		this.getViewTransform().transform(p);
		return p;
	}

	@Override
	public void setPosition(Point32 position) {
		// Moves the navigator, not the view transform directly.
		this.navigator.setPosition(position.x, position.y, position.z, null);
	}

	@Override
	public void setTransform(Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
		// Replaces the whole view transform with matrix. A camera position event fires only when
		// notify is true.
		this.binding = binding;
		this.setViewTransform(matrix);
		if (notify)
			this.fireCameraEvent(CameraEvent.CHANGE_CAMERA_POSITION);
	}

	@Override
	public geometry.Matrix42 applyTransform(Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
		// Matrix4d.mul(a, b) sets m = matrix × current view transform, so the given matrix is
		// composed on the left of the existing transform.
		org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d();
		m.mul(matrix, this.getViewTransform());
		this.binding = binding;
		this.setViewTransform(m);
		if (notify)
			this.fireCameraEvent(CameraEvent.CHANGE_CAMERA_POSITION);
		return new geometry.Matrix42(m);
	}

	@Override
	public void applyTransform(geometry.Bounds bounds, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
		// Turns the bounds into a matrix and composes it through the matrix overload, with the
		// same binding and notify behavior.
		Matrix4 m = new Matrix4();
		m.set(bounds);
		this.applyTransform(m, binding, notify, translate, rotate, scale);
	}
}
