package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import imaging.ComparisonResult;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Text2D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Vector3d;

/** The base of the items of a project (panels, cylinders, composite objects); it adds the label lists of the tuning. */
public class ItemData extends Entity2 {

	/** The label names and their values from the tuning, and the label shown by default. */
	public static String[] labels;
	public static String[] labelValues;
	public static String defaultLabel;
	/** The tags of the plugin actions offered in an item's context menu. */
	public static String[] keyTags;

	/** The item's frame (origin and axes); null until it is placed. */
	protected Basis basis;
	/** The item's control points. */
	protected java.util.List<geometry.Point33> points;

	private int count;
	private byte flags;
	private boolean checked;
	private String tag;
	private Element7 model;

	public ItemData() {
	}

	public ItemData(AppContext3 context, Project project) {
		super(context, project);
	}

	/** The stored text of the named property, null when unset. */
	public Object getProperty(String key) {
		return getLookupValue(key);
	}

	/** The stored text of the named attribute, null when unset. */
	public String getAttribute(String key) {
		return getLookupValue(key);
	}

	/** The named property's text as shown in the item's details: empty when unset. */
	public String formatProperty(String key) {
		String value = getLookupValue(key);
		return value != null ? value : "";
	}

	/** The item's numeric value: its "value" property, else how often it was chosen. */
	public double getValue() {
		String text = getLookupValue("value");
		try {
			// Double.parseDouble also takes "NaN", "Infinity" and surrounding blanks; any other
			// text that does not parse falls back to the chosen count, so a bad "value" never
			// throws.
			return text != null ? Double.parseDouble(text) : count;
		} catch (NumberFormatException e) {
			return count;
		}
	}

	/** The model (document) the item belongs to. */
	public Element7 getModel() {
		return model;
	}


	/** How often the item was chosen. */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}



	/** Whether any of the given flag bits is set. */
	public boolean hasFlag(byte mask) {
		// True when any bit of the mask is set, not all of them: flags 0b0010 with mask 0b0011
		// gives true. A zero mask always gives false.
		return (flags & mask) != 0;
	}

	public boolean checkFlag(byte mask) {
		return hasFlag(mask);
	}

	public boolean supports(byte mask) {
		return hasFlag(mask);
	}

	public boolean isChecked() {
		return checked;
	}

	/** Whether the item was validated (checked) by the user. */
	public boolean isValidated() {
		return isChecked();
	}

	/** Whether the item changed since it was last processed and has to be drawn again. */
	public boolean needsRefresh() {
		return isDirty();
	}

	/** Whether the item or one of its options changed since it was last processed. */
	public boolean hasChanged() {
		// The changed options count as a change even when the item itself is not dirty.
		return isDirty() || !getChangedOptions().isEmpty();
	}

	/** Forgets the transient states and the changed options of the item. */
	public void reset() {
		resetState();
		// The changed options are cleared as well, so hasChanged is false afterwards unless
		// resetState leaves the item dirty.
		getChangedOptions().clear();
	}

	/** Dates the item's last change; marks it changed if asked. */
	public void setModified(Date modified, boolean notify) {
		setModified(modified);
		if (notify) {
			markDirty(true);
		}
	}

	/** Tells the listeners of the item's document about the change. */
	public void fireEvent(ArtifactEvent event, boolean deep) {
		DocumentInfo document = getDocument();
		if (document != null) {
			document.fireEvent(event, deep);
		}
	}

	/** Merges the settings into the item's own; marks it changed if asked. */
	public void applySettings(Settings values, boolean notify) {
		// Null settings change nothing and do not mark the item.
		if (values == null) {
			return;
		}
		// The item's settings are only created when the first settings are merged into them.
		if (settings == null) {
			settings = new Settings();
		}
		settings.mergeFrom(values);
		if (notify) {
			markDirty(true);
		}
	}

	/** The number of elements (points) of the item. */
	public int getElementCount() {
		return getPointCount();
	}

	/** Whether the item has a counterpart it is paired with. */
	public boolean isPaired() {
		return getRelated() != null;
	}

	public void setChecked(boolean checked, boolean notify) {
		this.checked = checked;
		if (notify) {
			markDirty(true);
		}
	}

	/** The tag the tuning's entries for the item are looked up by. */
	public String getTag() {
		return tag;
	}


	// ---- the shape state shared by the panels, cylinders and composite objects ----

	/** The item's own frame, computed from its points (its centre and axes); null until they are known. */
	protected Basis frame;
	/** The basis the item was placed on, for items whose {@link #basis} holds their own datum. */
	protected Basis sourceBasis;
	/** The nominal size of the item in its frame, and its offset (thickness) along the normal. */
	protected double width;
	protected double height;
	protected double depth;
	protected double offset;
	/** The size of the item's handles. */
	protected float radius;
	/** The names the item is known by, the first one shown. */
	protected List<String> names = new ArrayList<>();
	/** The template settings of the item's type. */
	protected Settings settings;
	/** The item's own stored values (those its template does not give). */
	protected Settings extras;
	/** Whether the item's points were fitted to its frame. */
	protected boolean fitted;
	/** The placement state of the item (see {@link #getPlacementState()}), and the one it had before its last fit. */
	protected int kind;
	protected int lastKind;
	/** Whether the item's faces are turned over. */
	protected boolean flipped;
	/** The index of the selected point and of the point under the mouse, -1 for none. */
	protected int selectedIndex = -1;
	protected int hoverIndex = -1;
	private boolean labelVisible = true;

	/** Takes the item into a context and project. */
	public void initialize(AppContext3 context, Project project) {
		restore(context, project);
	}

	public void setup(AppContext3 context, Project project) {
		initialize(context, project);
	}

	/** Takes the template settings of the item's type from the store (or the templates when none is given), and the item's size from them. */
	public void initialize(TextStore store) {
		// The templates are only consulted when no store is given. When nothing is found, the
		// settings the item already has are kept.
		Settings found = store != null ? store.getStore() : TemplateLookup.find(getType());
		if (found != null) {
			settings = found;
		}
		if (settings != null) {
			// Each size defaults to its current value, so a key missing from the settings leaves
			// that size as it is.
			width = settings.getDouble("width", width);
			height = settings.getDouble("height", height);
			depth = settings.getDouble("depth", depth);
			offset = settings.getDouble("offset", offset);
		}
	}

	public void applyProperties(TextStore store) {
		initialize(store);
	}

	/** Ends the loading of the item: its labels and bounds are brought up to date. */
	public void finishLoad() {
		updateLabels();
		resetBounds();
	}

	public void parseFrame() {
		finishLoad();
	}

	/** The item's dimensions as settings: its type, sizes, and the positions of its frame in its root basis. */
	public Settings createGraphicsGroup() {
		Settings dims = new Settings();
		populate(dims, -1, getType(), basis, width, height, frame, getProject());
		return dims;
	}

	public Settings createDimensions() {
		return createGraphicsGroup();
	}

	/** Puts the dimensions of a shape of the given size and frames into the settings; {@code index} numbers the keys (-1: none). */
	public void populate(Settings dims, int index, String type, Basis root, double width, double height, Basis own,
			ColorMap map) {
		// With index 2 the keys become "width2", "x2" and so on. With -1 they are the bare names.
		String suffix = index < 0 ? "" : String.valueOf(index);
		if (type != null) {
			dims.putValue("type" + suffix, type);
		}
		dims.a("width" + suffix, width);
		dims.a("height" + suffix, height);
		// The position and angle are only written when both frames are known. The angle is taken
		// between the two x axes and given in degrees.
		if (root != null && own != null) {
			Point32 center = own.getOrigin();
			Point32 local = root.toLocal(center);
			dims.a("x" + suffix, local.x);
			dims.a("y" + suffix, local.y);
			dims.a("z" + suffix, local.z);
			dims.a("angle" + suffix, Math.toDegrees(own.getXAxisF().angle(root.getXAxisF())));
		}
	}

	/** 1 when the item is placed and fitted, 0 when its fit is off its nominal size, -1 when it is not placed yet. */
	public int getPlacementState() {
		if (basis == null) {
			return -1;
		}
		return fitted ? 1 : 0;
	}

	/** The placement state, worked out again when {@code update} is set, else the one last worked out. */
	public int resolveMode(boolean update) {
		if (update) {
			// Only this call stores the state. The fits copy the stored value into lastKind
			// without working it out again.
			kind = getPlacementState();
		}
		return kind;
	}

	/** Sets the points to the corners of the nominal shape in the given basis. */
	public void fitToVertices(Basis basis, double rootThickness, double rootAlignment) {
		if (basis == null) {
			return;
		}
		// Only the width and height shape the corners. The thickness and alignment arguments do
		// not reach this call.
		points = basis.rectangleCorners(0, 0, 0, width, height);
		fitted = true;
		rebuild();
		// Kind is not worked out again here, so lastKind gets the state from the last resolveMode
		// call.
		lastKind = kind;
		setLocked(true);
	}

	/** The corners of the item's nominal outline on its root basis. */
	public List<Point33> getCorners() {
		// This is a new list on each call, and it is empty when the item is not placed.
		return basis != null ? basis.rectangleCorners(0, 0, 0, width, height) : new ArrayList<>();
	}

	public List<Point33> getBasePoints() {
		return getCorners();
	}

	public List<Point33> getOutlinePoints() {
		return getCorners();
	}

	/** The item's points. */
	public List<Point33> getVertices() {
		return points;
	}

	public boolean canPlace(HandleOverlay overlay, Filter2 view) {
		return !isEditLocked();
	}

	/** Moves the item by a drag of the mouse from its last position (in {@code input}) to (x, y); true when it moved. */
	public boolean pick(HandleOverlay overlay, Filter2 view, Action2 input, int x, int y, Point32 point, boolean first,
			Element4 result) {
		if (overlay == null || frame == null || isEditLocked()) {
			return false;
		}
		ViewBounds bounds = new ViewBounds(view, new Point2(x, y), new Point2(input.x, input.y), getProject());
		// The end of the view bounds, b(), is taken as the start of the move and a() as its end.
		boolean moved = movePoints(overlay, new Basis(frame), bounds.b(), bounds.a(), false);
		// The item is marked changed first. Then the handle indices are bounded to the points, and
		// the frame is worked out from the moved points.
		if (moved) {
			notifyChanged();
			updateHandles();
			rebuild();
		}
		return moved;
	}

	public boolean placeAt(HandleOverlay overlay, Filter2 view, Action2 input, int x, int y, Point32 point,
			boolean first, Element4 result) {
		return pick(overlay, view, input, x, y, point, first, result);
	}

	/** Moves the item's points by the move from {@code start} to {@code end}, in the plane of {@code plane} unless {@code free}. */
	public boolean movePoints(HandleOverlay overlay, Basis plane, Point32 start, Point32 end, boolean free) {
		if (points == null || points.isEmpty() || start == null || end == null) {
			return false;
		}
		double dx = end.x - start.x;
		double dy = end.y - start.y;
		double dz = end.z - start.z;
		// This removes the part of the move along the normal, keeping the move in the plane. With
		// n = (0, 0, 1), a move of (1, 2, 3) becomes (1, 2, 0). The removal is only exact when n
		// has unit length.
		if (!free && plane != null) {
			Vector3 n = plane.getThirdAxis();
			double along = dx * n.x + dy * n.y + dz * n.z;
			dx -= along * n.x;
			dy -= along * n.y;
			dz -= along * n.z;
		}
		for (Point33 p : points) {
			// The points hold floats, so each move rounds to float precision.
			p.set((float) (p.x + dx), (float) (p.y + dy), (float) (p.z + dz));
		}
		// The method returns true for any non-empty point list, even for a zero move.
		return true;
	}

	/** Marks the item changed. */
	public void notifyChanged() {
		setModified(true);
	}

	/** Brings the item's handles up to date with its points. */
	public void updateHandles() {
		// An index past the end of a shrunk point list falls back to -1, meaning none.
		if (points != null && selectedIndex >= points.size()) {
			selectedIndex = -1;
		}
		if (points != null && hoverIndex >= points.size()) {
			hoverIndex = -1;
		}
		invalidate(true, false, false);
	}

	/** Works the item's frame out again from its points: centred on them, with the axes of its first edges. */
	public void rebuild() {
		// The bounds are dropped even when the frame cannot be worked out.
		resetBounds();
		if (points == null || points.size() < 3) {
			return;
		}
		Point33 a = points.get(0);
		Point33 b = points.get(1);
		Point33 c = points.get(2);
		Vector3 u = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3 v = new Vector3(c.x - b.x, c.y - b.y, c.z - b.z);
		// Coincident first points leave the previous frame in place rather than clearing it. The
		// same happens with fewer than three points.
		if (u.length() == 0 || v.length() == 0) {
			return;
		}
		u.normalize();
		v.normalize();
		frame = new Basis();
		// v is the second edge as it stands; it is not made perpendicular to u here.
		frame.setAxes(u, v, false, false);
		double cx = 0, cy = 0, cz = 0;
		for (Point33 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		// The origin is the mean of all the points, not only the first three. The corners (0,0,0),
		// (2,0,0), (2,1,0) and (0,1,0) give (1, 0.5, 0).
		frame.setOrigin(new Point32(cx / points.size(), cy / points.size(), cz / points.size()));
	}

	public void recalculate() {
		rebuild();
	}

	/** Sets the item's names from its label and template. */
	public void updateLabels() {
		names.clear();
		// Only a non-empty label becomes a name. With none, getLabelName falls back to the display
		// name.
		if (label != null && !label.isEmpty()) {
			names.add(label);
		}
	}

	public double getOffset() {
		return offset;
	}

	public Point33 getVertex(int index) {
		// This throws when there are no points or the index is out of range. getPointAt returns
		// null instead.
		return points.get(index);
	}

	/** The basis the item was placed on. */
	public Basis getRoot() {
		return basis;
	}

	/** The item's own frame. */
	public Basis getOrigin() {
		return frame;
	}

	/** A copy of the item's current frame (its root basis when it has none), to fit it to again. */
	public Basis getCurrentBasis() {
		Basis current = frame != null ? frame : basis;
		// The basis is copied, so changing the result does not move the item.
		return current != null ? new Basis(current) : null;
	}

	public boolean hasExtras() {
		return extras != null && extras.size() > 0;
	}

	public boolean isPlaced() {
		// The item must have been fitted as well as have points.
		return fitted && points != null && !points.isEmpty();
	}

	/** The direction the item is seen from: the normal of its frame (straight down, 0 0 1, until it is placed). */
	public geometry.Camera getCamera() {
		return basis != null ? basis.getZAxis() : new geometry.Camera(0, 0, 1);
	}

	/** The name of the background the item is shown on: its "background" attribute, empty when unset. */
	public String getBackgroundColor() {
		return formatProperty("background");
	}

	/** Whether the item's view offers the extended tools (fit, sizes, grid, snap, rule, export, send): flag bit 1. */
	public boolean hasExtendedTools() {
		return hasFlag((byte) 1);
	}

	/** The item's details, shown after its name: its "details" property, empty when unset. */
	public String getDetails() {
		return formatProperty("details");
	}

	/** Whether the item is ready to be sent: it is placed. */
	public boolean isReady() {
		return isPlaced();
	}

	/** 1 when the item has its own stored values, else 0. */
	public int getExtrasState() {
		return hasExtras() ? 1 : 0;
	}

	/** Whether the item's edges and its points are drawn in the 3D view. */
	public boolean showsEdges() {
		return getDrawState(DrawKey.DRAWN_IN_3D);
	}

	public boolean showsPoints() {
		return getDrawState(DrawKey.DRAWN);
	}

	public boolean isFlipped() {
		return flipped;
	}

	public int getStyleIndex() {
		return selectedIndex;
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	public int getPointCount() {
		return points != null ? points.size() : 0;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}





	/** The item's points as double-precision points. */
	public List<Point32> toPoints(List<Point33> list) {
		List<Point32> result = new ArrayList<>();
		if (list != null) {
			for (Point33 p : list) {
				result.add(new Point32(p));
			}
		}
		return result;
	}

	/** The point at the given index, null when there is none. */
	public Point32 getPointAt(int index) {
		// Returns null rather than throwing for a missing list or a bad index.
		return points != null && index >= 0 && index < points.size() ? new Point32(points.get(index)) : null;
	}

	/** The item's points as their values for saving and undo, under their key. */
	public Settings copy() {
		Settings map = new Settings();
		if (points != null) {
			List<Point33> copies = new ArrayList<>();
			// Each point is copied, so later moves of the item do not alter the saved values.
			for (Point33 p : points) {
				copies.add(new Point33(p));
			}
			map.putValue("points", copies);
		}
		return map;
	}

	public Settings getPathPoints() {
		return copy();
	}

	public boolean hasPlane() {
		return basis != null;
	}

	public Basis getPlane() {
		return basis;
	}

	public boolean hasSource() {
		return hasPlane();
	}

	public Basis getSourceBasis() {
		return getPlane();
	}

	/** Moves the item's points by the matrix. */
	public void applyTransform(DragEvent event, geometry.Matrix4 matrix) {
		if (matrix == null || points == null) {
			return;
		}
		for (Point33 p : points) {
			matrix.transform(p);
		}
		updateHandles();
		rebuild();
		notifyChanged();
	}

	/** Sets the basis the item is placed on. */
	public void setRoot(Basis root) {
		this.basis = root;
		// The source basis follows the root basis. getSource therefore returns what was set last.
		this.sourceBasis = root;
	}

	/** The basis the item was placed on: its source basis when it has one, else its basis. */
	public Basis getSource() {
		return sourceBasis != null ? sourceBasis : basis;
	}

	/** Reads the item's properties from their "key=value" lines; they are kept as its own stored values too. */
	public void parseProperties(List<String> values, CoordinateFormat format) {
		parseLines(values, format);
		for (String line : values) {
			// A line without '=', or one starting with it, is not kept as an extra. The split is
			// at the first '=', so "a=b=c" stores "b=c" under "a". A later duplicate key
			// overwrites the earlier one.
			int eq = line.indexOf('=');
			if (eq > 0) {
				if (extras == null) {
					extras = new Settings();
				}
				extras.putValue(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public List<String> getInfoLines() {
		return getDescriptionLines();
	}

	public static final int TYPE_ID = 3500;

	public int typeCode() {
		return TYPE_ID;
	}

	public int getTypeId() {
		return typeCode();
	}

	public double getDistance(double x, double y, double z) {
		return distanceTo(x, y, z);
	}

	/** The box around the item's points (its corners while it has none). */
	public BoundingBox2 getBoundingBox() {
		// An item without points is bounded by its nominal corners instead.
		return BoundsCalc.fromPoints(points != null && !points.isEmpty() ? points : getCorners());
	}

	/** The item's points, as the points it offers to snap to. */
	public List<Point32> getIntersections(Point32 test) {
		return toPoints(points);
	}

	public List<Point32> getShapePoints(Point32 test) {
		return getIntersections(test);
	}

	/** Whether the box around the item overlaps {@code other}. */
	public boolean intersects(BoundingBox2 other) {
		BoundingBox2 own = getBoundingBox();
		// An empty box on either side never overlaps.
		if (!BoundingBox2.hasPoints(own) || !BoundingBox2.hasPoints(other)) {
			return false;
		}
		Point32 a0 = own.getMin(), a1 = own.getMax(), b0 = other.getMin(), b1 = other.getMax();
		// The bounds are inclusive, so boxes that only touch count as overlapping.
		return a0.x <= b1.x && b0.x <= a1.x && a0.y <= b1.y && b0.y <= a1.y && a0.z <= b1.z && b0.z <= a1.z;
	}

	/** The sort rank of the item: 1 unless it has a stored rank. */
	public int getPriority() {
		return getIndexFor("priority");
	}

	/** The state stored under the key as a number: 1 (fine) when it is unset or not a number. */
	public int getIndexFor(String key) {
		String value = getLookupValue(key);
		if (value == null) {
			return 1;
		}
		try {
			// Surrounding blanks are trimmed, so " 3 " gives 3.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	public String getHelpText() {
		return getDescription();
	}

	/** The item's style settings for the maker: its template's values and the drawing style of its surfaces. */
	public Settings applyProperties(String maker, Settings metadata) {
		Settings record = metadata != null ? new Settings(metadata) : new Settings();
		if (settings != null) {
			record.mergeFrom(settings);
		}
		if (maker != null) {
			record.putValue("maker", maker);
		}
		record.putValue("style", new TextureSettings());
		return record;
	}

	public Settings populateProperties(String maker, Settings metadata) {
		return applyProperties(maker, metadata);
	}

	/** Sets the points to the corners of the nominal shape on the current basis; false when there is none. */
	public boolean rebuildFromSource() {
		Basis current = getCurrentBasis();
		if (current == null) {
			return false;
		}
		points = current.rectangleCorners(0, 0, 0, width, height);
		fitted = true;
		rebuild();
		lastKind = kind;
		setLocked(true);
		return true;
	}

	public boolean recomputeCorners() {
		return rebuildFromSource();
	}

	/** The index of the item's point within {@code radius} of (x, y) on the screen, -1 when none is. */
	public int hitTest(int x, int y, Filter2 view, Point32 point, double radius) {
		return points == null ? -1 : Intersector.nearestPoint(x, y, toPoints(points), null, true, view, radius);
	}

	public int findVertexAt(int x, int y, Filter2 view, Point32 point, double radius) {
		return hitTest(x, y, view, point, radius);
	}

	/** The index of the item's edge within {@code radius} of (x, y) on the screen, -1 when none is. */
	public int findEdgeAt(int x, int y, Filter2 view, Point32 point, double radius) {
		return points == null ? -1 : Intersector.nearestEdge(x, y, toPoints(points), null, view, radius);
	}

	/** Writes the item's shape: sizes, state, points and the basis it was placed on. */
	public void writeData(Input input) {
		// readData reads the fields back in this exact order, so both methods must change
		// together.
		writeState(input);
		try {
			DataOutputStream out = input.getOutput();
			out.writeDouble(width);
			out.writeDouble(height);
			out.writeDouble(depth);
			out.writeDouble(offset);
			out.writeBoolean(fitted);
			out.writeInt(kind);
			// A count of -1 stands for a null list, kept apart from an empty list (0).
			out.writeInt(points != null ? points.size() : -1);
			if (points != null) {
				for (Point33 p : points) {
					out.writeFloat(p.x);
					out.writeFloat(p.y);
					out.writeFloat(p.z);
				}
			}
			// The source basis is written, so on reading it becomes both the basis and the source
			// basis.
			Basis root = getSource();
			out.writeBoolean(root != null);
			if (root != null) {
				Environment.writeDescriptor(root.getMatrix(), out);
			}
		} catch (IOException e) {
			// A failed write is only logged. The stream may then hold a partial record.
			Log.logger.error(Log.stackTraceOf(e));
		}
	}

	/** An item reads its state and its shape. */
	@Override
	public boolean read(DataInputStream in, String key, String extension) {
		return readData(in, key, extension);
	}

	/** Reads what {@link #writeData} wrote; false when the stream ends early. */
	public boolean readData(DataInputStream in, String version, String appVersion) {
		// The base state comes first, mirroring writeState in writeData.
		readState(in, version, appVersion);
		try {
			width = in.readDouble();
			height = in.readDouble();
			depth = in.readDouble();
			offset = in.readDouble();
			fitted = in.readBoolean();
			kind = in.readInt();
			int count = in.readInt();
			// A negative count restores a null list. Any other count yields a fresh list, even for
			// 0.
			points = count < 0 ? null : new ArrayList<>();
			for (int i = 0; i < count; i++) {
				points.add(new Point33(in.readFloat(), in.readFloat(), in.readFloat()));
			}
			// When no basis was written, the item keeps whatever basis it already had.
			if (in.readBoolean()) {
				setRoot(new Basis(Environment.readDescriptor(in, false)));
			}
			return true;
		} catch (IOException e) {
			// A short stream returns false, and the fields read before the end keep their new
			// values.
			Log.logger.debug(Log.stackTraceOf(e));
			return false;
		}
	}

	public Map<AttributeKey, String> getLabelMap() {
		return createLabelMap();
	}

	public Map<AttributeKey, String> getFieldNames() {
		return getLabelMap();
	}

	public Map<AttributeKey, String> getCoordinateMap() {
		return getDisplayValues();
	}

	public Map<AttributeKey, String> getPlaneValues() {
		return getCoordinateMap();
	}

	protected TextureInfo textureInfo;

	/** Whether the item has the image of its first layer. */
	public boolean hasFirstImage() {
		return getPrimaryResult(0) != null;
	}

	public TextureInfo getTextureInfo() {
		return textureInfo;
	}


	/** Builds the item's texture from its image: items of this kind have none. */
	public boolean buildTexture() {
		return false;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** The width and height in millimetres, as shown in the item's details. */
	public String getWidthText() {
		// Metres to whole millimetres: 0.1234 gives "123", and 0.0005 rounds to "1".
		return String.valueOf((int) Math.round(width * 1000));
	}

	public String getHeightText() {
		return String.valueOf((int) Math.round(height * 1000));
	}

	public String getSizeText() {
		return getWidthText() + "x" + getHeightText();
	}

	/** The direction of the item's normal, null while it has no frame. */
	public Vector3 getAxis() {
		return frame != null ? frame.getThirdAxis() : null;
	}

	public String getOrientationLabel() {
		return "";
	}

	public Stream<AttributeKey> getEntries() {
		return streamProperties();
	}

	public boolean setProperty(AttributeKey key, Object value, boolean isOriginal) {
		return applyProperty(key, value, isOriginal);
	}

	/** The point the item's marker is drawn at: the centre of its frame, null while it has none. */
	public Point32 getDisplayLabel() {
		return frame != null ? frame.getOrigin() : null;
	}

	/** The name shown first: the first of the item's names, else its display name. */
	public String getLabelName() {
		return names.isEmpty() ? getDisplayName() : names.get(0);
	}

	public String getBaseLabel() {
		return label;
	}

	public String lookupText(String key) {
		return getLookupValue(key);
	}

	/** Moves the item onto the surface under it: items of this kind do not snap. */
	public boolean snapToSurface() {
		return false;
	}

	/** The item's details as (name, value) pairs. */
	public List<Pair<String, String>> getDetailPairs(String group) {
		List<Pair<String, String>> pairs = new ArrayList<>();
		pairs.add(new Pair<>("name", getLabelName()));
		pairs.add(new Pair<>("type", getTypeName()));
		pairs.add(new Pair<>("size", getSizeText()));
		return pairs;
	}

	public List<Pair<String, String>> getParameterPairs(String group) {
		return getDetailPairs(group);
	}

	/** The colour of the given role for the item. */
	public Color getRoleColor(ColorRole role) {
		return Filter2.resolveColor(role, "", getColor(), null, null);
	}

	/** The text of the item's label in the named view: its name shown first. */
	public String getLabelText(String viewName) {
		return getLabelName();
	}

	public boolean canIntersect() {
		return isVisible() && isPickable();
	}

	/** Where the ray meets the plane of the item's frame within its size (its entry along the ray), null when it does not. */
	public ES findNearest(Point32 origin, Vector3 direction) {
		if (frame == null || origin == null || direction == null) {
			return null;
		}
		// The item's outline is centred on its frame origin, so the hit is tested against half the
		// sizes.
		Point32 hit = Geom.intersectPlane(frame.getOrigin(), frame.getDirection(), origin, direction);
		if (hit == null) {
			return null;
		}
		Point32 local = frame.toLocal(hit);
		// The edges count as inside: with width 2, a local x of exactly 1 still hits.
		if (Math.abs(local.x) > width / 2 || Math.abs(local.y) > height / 2) {
			return null;
		}
		// t is measured in lengths of the direction: a hit 10 away along a direction of length 2
		// gives 5. The floor avoids a division by zero.
		double t = Geom.distance(origin, hit) / Math.max(1e-12, direction.length());
		return new ES(t, t);
	}

	/** Forgets the item's fit and frame. */
	public void clearState(boolean notify) {
		fitted = false;
		// Without a frame, drawing and labels fall back to the root basis.
		frame = null;
		invalidate(true, true, notify);
	}

	public boolean isSnappable() {
		return isSnapping();
	}

	public boolean getSuffix() {
		return showsEdges();
	}

	public boolean getFormat() {
		return showsPoints();
	}

	/** Adds the item's name as a label at the centre of its frame. */
	public void addLabels(BranchGroup group, Filter2 view) {
		Basis at = frame != null ? frame : basis;
		if (group == null || at == null || !isLabelVisible()) {
			return;
		}
		Text2D text = new Text2D(getLabelText(view != null ? view.getLabel() : null), new Color3f(getRoleColor(ColorRole.UNSELECTED).getRGBColorComponents(null)),
				"Dialog", 24, Font.PLAIN);
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(at.getOrigin()));
		TransformGroup tg = new TransformGroup(t);
		tg.addChild(text);
		BranchGroup labelGroup = new BranchGroup();
		// Java 3D only lets a live branch be detached when this capability is set before it goes
		// live.
		labelGroup.setCapability(BranchGroup.ALLOW_DETACH);
		labelGroup.addChild(tg);
		group.addChild(labelGroup);
	}

	public void addLabels(BranchGroup group, Filter2 view, int imageWidth, int imageHeight) {
		addLabels(group, view);
	}

	/** Adds the item to the scene: its outline on its frame (its root basis while it has none). */
	public void addToScene(BranchGroup group, Filter2 view, Node3 materials) {
		// The outer sizes are also passed as the inner sizes.
		addSizedShape(group, basis, frame, width, height, depth, width, height, depth, view, true, false, true, false, flipped, "",
				false, showsEdges(), showsPoints(), resolveMode(true), getColor(), selectedIndex, getType(), 1);
		addLabels(group, view);
	}

	/**
	 * Adds the shape of the given size on {@code own} (on {@code root} while there is none) to the group: its
	 * outline, and its face when {@code solid}. True when something was added.
	 */
	public boolean addSizedShape(BranchGroup group, Basis root, Basis own, double width, double height, double depth,
			double innerWidth, double innerHeight, double innerDepth, Filter2 view, boolean addToContent, boolean solid,
			boolean graph, boolean centerCut, boolean flipped, String label, boolean fitSurface, boolean showEdges,
			boolean showNodes, int mode, Color color, int selected, String type, int subdivisions) {
		Basis at = own != null ? own : root;
		if (at == null) {
			return false;
		}
		return addPointsToScene(group, at.rectangleCorners(0, 0, 0, width, height), null, null, view, addToContent, solid, graph,
				centerCut, flipped, label, fitSurface, showEdges, showNodes, mode, color, selected);
	}

	/**
	 * Adds the closed outline through the points (and through the inner points when given, and the extra ones) to the
	 * group in the colour, with its face when {@code solid} and it has four corners. True when something was added.
	 */
	public boolean addPointsToScene(BranchGroup group, List<Point33> outline, List<Point33> inner, List<Point33> extra,
			Filter2 view, boolean addToContent, boolean solid, boolean graph, boolean centerCut, boolean flipped,
			String label, boolean fitSurface, boolean showEdges, boolean showNodes, int mode, Color color, int selected) {
		// Nothing is drawn unless the outline has at least two points and addToContent is set.
		if (group == null || !addToContent || outline == null || outline.size() < 2) {
			return false;
		}
		Color3f c = new Color3f((color != null ? color : Color.WHITE).getRGBColorComponents(null));
		BranchGroup shape = new BranchGroup();
		shape.setCapability(BranchGroup.ALLOW_DETACH);
		for (List<Point33> line : java.util.Arrays.asList(outline, inner, extra)) {
			if (line == null || line.size() < 2) {
				continue;
			}
			// The strip has one more vertex than the line, so it closes on its first point: four
			// corners give the vertices 0, 1, 2, 3, 0.
			LineStripArray strip = new LineStripArray(line.size() + 1, GeometryArray.COORDINATES | GeometryArray.COLOR_3,
					new int[] { line.size() + 1 });
			for (int i = 0; i <= line.size(); i++) {
				strip.setCoordinate(i, line.get(i % line.size()));
				strip.setColor(i, c);
			}
			shape.addChild(new Shape3D(strip));
		}
		// Only a four-point outline gets a face. Flipping reverses its winding (3, 2, 1, 0), which
		// turns its front side over.
		if (solid && outline.size() == 4) {
			QuadArray face = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
			for (int i = 0; i < 4; i++) {
				face.setCoordinate(i, outline.get(flipped ? 3 - i : i));
				face.setColor(i, c);
			}
			shape.addChild(new Shape3D(face));
		}
		group.addChild(shape);
		return true;
	}

	/** The view the item was last drawn for. */
	private AudioDevice lastView;

	/** Brings the item up to date for drawing in the view. */
	public void updateView(AudioDevice view) {
		this.lastView = view;
	}


	/** Whether the item shows in the view: while selected only when {@code selectedOnly}, drawn in 3D when {@code drawnOnly}. */
	public boolean isVisibleIn(AudioDevice view, boolean selectedOnly, boolean drawnOnly) {
		if (selectedOnly && !isSelected()) {
			return false;
		}
		// drawnOnly asks the view whether the item is drawn there. Otherwise only the item's own
		// visibility counts.
		return drawnOnly ? isVisibleIn(view) : isVisible();
	}

	/** Draws the item's selection: its axes and name. */
	public void paintOverlay(Filter2 view, Graphics2D g2) {
		drawSelectionAxes(view, g2);
	}

	public void drawSelection(Filter2 view, Graphics2D g2) {
		paintOverlay(view, g2);
	}

	public void drawLegacy(Filter2 view, Graphics2D g2, int imageWidth, int imageHeight) {
		paintLabels(view, g2);
	}

	public void drawLegacy(Filter2 view, Graphics2D g2) {
		drawLegacy(view, g2, 0, 0);
	}

	/** Draws the line from a to b (in the scene) on the screen in the given colour. */
	public void drawLine(Point33 a, Point33 b, Basis root, Filter2 view, Graphics2D g2, Color color) {
		if (a == null || b == null || view == null || g2 == null) {
			return;
		}
		Point2 pa = view.toScreen(new Point32(a));
		Point2 pb = view.toScreen(new Point32(b));
		// The caller's colour is restored after drawing.
		Color old = g2.getColor();
		g2.setColor(color);
		g2.draw(new java.awt.geom.Line2D.Double(pa.x, pa.y, pb.x, pb.y));
		g2.setColor(old);
	}

	/** Adds the text (the label when given, else {@code text}) at the centre of the basis, {@code size} high, to the group. */
	public void addText(BranchGroup group, Filter2 view, Basis at, double size, int subdivisions, String text, Color color,
			boolean showAll, boolean showNodes, String label) {
		// A non-empty label takes the place of the text.
		String shown = label != null && !label.isEmpty() ? label : text;
		if (group == null || at == null || shown == null || shown.isEmpty()) {
			return;
		}
		Text2D node = new Text2D(shown, new Color3f((color != null ? color : Color.WHITE).getRGBColorComponents(null)),
				"Dialog", 24, Font.PLAIN);
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(at.getOrigin()));
		// The floor keeps the scale above zero, since a zero scale would make the transform
		// singular.
		t.setScale(Math.max(size, 1e-6));
		TransformGroup tg = new TransformGroup(t);
		tg.addChild(node);
		BranchGroup textGroup = new BranchGroup();
		textGroup.setCapability(BranchGroup.ALLOW_DETACH);
		textGroup.addChild(tg);
		group.addChild(textGroup);
	}

	/** Draws the item's name at the centre of its frame on the screen. */
	public void paintLabels(Filter2 view, Graphics2D g2) {
		Basis at = frame != null ? frame : basis;
		if (view == null || g2 == null || at == null || !isLabelVisible()) {
			return;
		}
		Point2 p = view.toScreen(at.getOrigin());
		if (p != null) {
			g2.drawString(getLabelName() != null ? getLabelName() : "", (float) p.x, (float) p.y);
		}
	}

	/** The item's image layers by index (1 the source, 2 the target): their size and mesh, their frame, their images. */
	private final java.util.Map<Integer, LayerInfo> layerInfos = new java.util.HashMap<>();
	private final java.util.Map<Integer, Basis> layerBases = new java.util.HashMap<>();
	private final java.util.Map<Integer, imaging.ComparisonResult> primaryResults = new java.util.HashMap<>();
	private final java.util.Map<Integer, imaging.ComparisonResult> secondaryResults = new java.util.HashMap<>();

	/** The size and mesh of the image layer of that index; null if the item has none. */
	public LayerInfo getLayerInfo(int index) {
		return layerInfos.get(index);
	}


	/** The frame of the image layer of that index; the item's own frame for an index without a layer frame. */
	public Basis getBasis(int index) {
		Basis frame = layerBases.get(index);
		// Without a layer frame, this falls back to the placed basis, not the item's own frame.
		return frame != null ? frame : basis;
	}

	/** The image of the layer of that index (the rendered one), null if none. */
	public imaging.ComparisonResult getPrimaryResult(int index) {
		return primaryResults.get(index);
	}

	/** The image compared with the primary one of the layer of that index, null if none. */
	public imaging.ComparisonResult getSecondaryResult(int index) {
		return secondaryResults.get(index);
	}


	/** The coordinate map the item's points are given in. */
	public ColorMap getPalette() {
		return getColorMap();
	}

	/**
	 * The distance of the point from the mesh of the image layer of that index (its triangles, or its points when it
	 * has no triangles); infinite when the layer has no mesh.
	 */
	public double distanceFor(geometry.Dimensions p, int index) {
		LayerInfo info = layerInfos.get(index);
		// An item without the layer, or a layer without points, is infinitely far away.
		if (p == null || info == null || info.points.isEmpty())
			return Double.POSITIVE_INFINITY;
		double best = Double.POSITIVE_INFINITY;
		// Fewer than three indices make no triangle, so the nearest mesh point is used instead.
		if (info.indices.length < 3) {
			for (geometry.Dimensions q : info.points)
				best = Math.min(best, p.distance(q));
			return best;
		}
		// Indices are read in complete triples, and one or two left over at the end are ignored.
		for (int i = 0; i + 2 < info.indices.length; i += 3) {
			best = Math.min(best, distanceToTriangle(p, info.points.get(info.indices[i]), info.points.get(info.indices[i + 1]),
					info.points.get(info.indices[i + 2])));
		}
		return best;
	}

	/** The distance of p from the triangle abc (from its nearest point, inside or on an edge or corner). */
	private static double distanceToTriangle(geometry.Dimensions p, geometry.Dimensions a, geometry.Dimensions b, geometry.Dimensions c) {
		org.jogamp.vecmath.Vector3d ab = new org.jogamp.vecmath.Vector3d(), ac = new org.jogamp.vecmath.Vector3d(), ap = new org.jogamp.vecmath.Vector3d();
		ab.sub(b, a);
		ac.sub(c, a);
		ap.sub(p, a);
		// The tests below find which region of the triangle p projects into. That region is one of
		// the corners, one of the edges ab, ac or bc, or the inside. The distance is then taken to
		// the nearest point of that region.
		double d1 = ab.dot(ap), d2 = ac.dot(ap);
		if (d1 <= 0 && d2 <= 0)
			return p.distance(a);
		org.jogamp.vecmath.Vector3d bp = new org.jogamp.vecmath.Vector3d();
		bp.sub(p, b);
		double d3 = ab.dot(bp), d4 = ac.dot(bp);
		if (d3 >= 0 && d4 <= d3)
			return p.distance(b);
		org.jogamp.vecmath.Vector3d cp = new org.jogamp.vecmath.Vector3d();
		cp.sub(p, c);
		double d5 = ab.dot(cp), d6 = ac.dot(cp);
		if (d6 >= 0 && d5 <= d6)
			return p.distance(c);
		org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d();
		double vc = d1 * d4 - d3 * d2;
		double vb = d5 * d2 - d1 * d6;
		double va = d3 * d6 - d5 * d4;
		// Here the projection lies on edge ab, at the fraction d1 / (d1 - d3) from a.
		if (vc <= 0 && d1 >= 0 && d3 <= 0) {
			q.scaleAdd(d1 / (d1 - d3), ab, a);
		} else if (vb <= 0 && d2 >= 0 && d6 <= 0) {
			q.scaleAdd(d2 / (d2 - d6), ac, a);
		} else if (va <= 0 && (d4 - d3) >= 0 && (d5 - d6) >= 0) {
			org.jogamp.vecmath.Vector3d bc = new org.jogamp.vecmath.Vector3d();
			bc.sub(c, b);
			q.scaleAdd((d4 - d3) / ((d4 - d3) + (d5 - d6)), bc, b);
		} else {
			// Inside the triangle, vb and vc scaled by their sum are the weights of b and c.
			double denominator = 1.0 / (va + vb + vc);
			q.set(a);
			q.scaleAdd(vb * denominator, ab, q);
			q.scaleAdd(vc * denominator, ac, q);
		}
		return p.distance(q);
	}

	/** The item's frame as a document frame: its origin and axes, and the frames of its image layers. */
	public Document2 asDocument() {
		return new Document2() {
			// The calls here use the class's own getCurrentBasis below, not ItemData's. The axes
			// therefore come from the placed basis, never from the frame, and from an empty Basis
			// while the item has none.
			public geometry.Point32 getOrigin() { return getCurrentBasis().getOrigin(); }
			public geometry.Camera getXAxis() { return getCurrentBasis().getXAxis(); }
			public geometry.Camera getYAxis() { return getCurrentBasis().getYAxis(); }
			public geometry.Camera getZAxis() { return getCurrentBasis().getZAxis(); }
			public Basis getCurrentBasis() { return basis != null ? basis : new Basis(); }
			public Basis getBasisFor(int variant) { return getBasis(variant); }
		};
	}

	/** The item's place in the tree: the names of its owners, outermost first, and its own, joined by '/'. */
	public String getPath() {
		StringBuilder path = new StringBuilder(getName() != null ? getName() : "");
		// An item given as its own owner stops the walk. Owners named "a", then "b", over an item
		// named "c" give "a/b/c". A missing name leaves an empty segment.
		for (Entity2 o = getOwner(); o != null && o != this; o = o.getOwner()) {
			path.insert(0, (o.getName() != null ? o.getName() : "") + "/");
		}
		return path.toString();
	}

	/** The stored description of the result under the key (see {@link #update(String, String, boolean)}): empty when unset. */
	public String describe(String key) {
		return formatProperty(key);
	}

	/** The state of the result under the key: 1 when it passed, 0 when it failed, -1 when there is none. */
	public int getStateCode(String key) {
		// An unset key gives -1 before the flag is read. A key that is set but not true gives 0.
		if (getLookupValue(key) == null) {
			return -1;
		}
		return getFlag(key) ? 1 : 0;
	}

	/** The stored text of the named property, null when unset. */
	public String getValue(String key) {
		return getLookupValue(key);
	}

	/** The item's label, also while it is not shown. */
	public CharSequence getHiddenLabel() {
		return label;
	}

	/** 1 while the item takes part in the scene, else 0. */
	public int getStatus() {
		return isActive() ? 1 : 0;
	}

	/** 1 when the item is shown, else 0. */
	public int getVisibility() {
		return visibleFlag();
	}

	/** 1 when the item is drawn in the view of the mode (2: the map, else the 3D view), else 0. */
	public int getSlot(int viewMode) {
		// Any mode other than 2 means the 3D view.
		return getDrawState(viewMode == 2 ? DrawKey.DRAWN_IN_MAP : DrawKey.DRAWN_IN_3D) ? 1 : 0;
	}

	/** Whether the item is shown and drawn in the view of the mode (2: the map, else the 3D view). */
	public boolean isVisibleIn(int viewMode) {
		return isVisibleNode() && getSlot(viewMode) == 1;
	}

	/** The store of the item's named properties: the item itself. */
	public ItemData getPropertyStore() {
		return this;
	}

	/** The stored value of the named property, null when unset. */
	public Object lookup(String key) {
		return getProperty(key);
	}

	/** Whether the item may be deleted: it is neither locked nor read-only. */
	public boolean canDelete() {
		return !isEditLocked();
	}

	/** Deletes the item: hands it to the handlers of {@link Action2#DELETE_ITEMS}. */
	public void delete() {
		// Without its own context, the item falls back to the shared instance. With neither,
		// nothing is deleted.
		AppContext3 ctx = getAppContext() != null ? getAppContext() : AppContext3.getInstance();
		if (ctx != null) {
			// The single item is handed over in a new modifiable list.
			ctx.dispatch(Action2.DELETE_ITEMS, new ArrayList<>(java.util.List.of(this)));
		}
	}

	/**
	 * Calls the item's method of that name: without argument when no texts are given, else with the texts (a method
	 * taking a String array or varargs). Null when the item has no such method.
	 */
	public Object call(String key, String... args) {
		ExpressionEvaluator evaluator = new ExpressionEvaluator(key, this);
		if (args == null || args.length == 0) {
			return evaluator.resolve(this) != null ? evaluator.getValue() : null;
		}
		// The cast passes the array as one argument instead of spreading its texts when the callee
		// takes varargs.
		return evaluator.resolveFor(this, (Object) args) != null ? evaluator.execute((Object) args) : null;
	}

	// ---- the item as a shape with an image: its base behaviour, refined by the cylinders ----

	/** The key the export settings of the item are kept under in its export properties. */
	public static final String EXPORT_SETTINGS_KEY = "export";

	/** The mesh the item is drawn with: its control points. */
	public List<Point33> getMeshPoints() {
		return points;
	}

	/** Builds the item from its input: here it takes the template settings of its type when it has none yet. */
	public void build(BuildInput input) {
		// Settings the item already has are left alone, so building twice does not reload the
		// templates.
		if (settings == null) {
			initialize((TextStore) null);
		}
	}

	/** Works out the item's geometry again from its points. */
	public void rebuildGeometry() {
		rebuild();
	}

	/** The item's dimensions as a property table. */
	public PropertyTable createPropertyTable() {
		PropertyTable table = new PropertyTable();
		for (Map.Entry<Object, Object> entry : createDimensions().entrySet()) {
			table.put(entry.getKey(), entry.getValue());
		}
		return table;
	}

	/** The shortest length the item's axis handle is drawn with. */
	public double getMinAxisLength() {
		return 0;
	}

	public boolean canSelect(HandleOverlay overlay, Filter2 view) {
		return !isLocked();
	}

	/** Drags the item's handle with the mouse at (x, y); true when the item changed. */
	public boolean dragHandle(HandleOverlay overlay, Filter2 view, Action2 input, int x, int y, Point32 point,
			boolean first, Element4 result) {
		return pick(overlay, view, input, x, y, point, first, result);
	}

	public EditMode[] getEditModes(Filter2 view) {
		return getEditModes();
	}

	/** The item's solid body; a plain item has none. */
	public Sides getSolid() {
		return null;
	}

	/** Adds the item's 3D shapes to the group. */
	public void render3D(BranchGroup group, Filter2 view, Node3 materials) {
		addToScene(group, view, materials);
	}

	/** Draws the item's 2D overlay. */
	public void paint2D(Filter2 view, Graphics2D g2) {
		paintOverlay(view, g2);
	}

	/** The item's description lines. */
	public List<String> getNotes() {
		return describeLines();
	}

	/** Reads the item's values from the lines. */
	public void readLines(List<String> lines, CoordinateFormat format) {
		parseLines(lines, format);
	}

	/** The code of the item's type: that of its class (a panel's is its type id). */
	public int getTypeCode() {
		return getTypeId();
	}

	/** The points the pointer snaps to near the given point: the item's control points. */
	public List<Point32> getSnapPoints(Point32 test) {
		return toPoints(points);
	}

	/** The label shown for the item in any view. */
	public String getLabelText() {
		return getLabelText(null);
	}

	/** The rank of the item's type in lists: 1 for a generic item. */
	public int getTypeRank() {
		return 1;
	}

	/** The primary name of the item the item is attached under, empty when there is none. */
	public String getSuperName() {
		ItemData parent = TextStore.getParent(this);
		return parent != null ? parent.getPrimaryName() : "";
	}

	public String getKindName() {
		return getTypeName();
	}

	/** How a name of the item's tables is shown for it: here unchanged. */
	protected ParsedName translateName(ParsedName name) {
		return name;
	}

	public String getCombinedText() {
		return getText();
	}

	public String getCombinedDescription() {
		return getDescriptionText();
	}

	public String getCategory() {
		return getType();
	}

	/** The first of the names the item is known by, else its name. */
	public String getPrimaryName() {
		return names.isEmpty() ? getName() : names.get(0);
	}

	/** The item's text: its label. */
	public String getText() {
		return getLabel();
	}

	public String getDescriptionText() {
		return getDescription();
	}

	/** Whether the item has an image of one of its layers. */
	public boolean hasImage() {
		for (imaging.ComparisonResult result : primaryResults.values()) {
			if (result != null) {
				return true;
			}
		}
		return false;
	}

	/** The properties of a model export of the item: its own properties with export settings, under the title. */
	public PropertyTable createExportProperties(String title, PropertyTable properties) {
		PropertyTable table = properties != null ? properties : toProperties();
		// Export settings of another type are replaced. A table the caller passed in is changed in
		// place.
		if (!(table.get(EXPORT_SETTINGS_KEY) instanceof ExportSettings)) {
			table.put(EXPORT_SETTINGS_KEY, new ExportSettings());
		}
		if (title != null) {
			table.put("title", title);
		}
		return table;
	}

	/** Places the item's points on the corners of its nominal shape; false when it is not placed. */
	public boolean autoFit() {
		if (basis == null) {
			return false;
		}
		fitToVertices(basis, 0, 0);
		return true;
	}

	/** Fits the item to its image; false when it has none. */
	public boolean alignToImage() {
		// The fit is only tried when an image exists.
		return hasImage() && autoFit();
	}

	/** The index of the control point drawn within {@code proximity} pixels of (x, y), -1 for none. */
	public int pickHandle(int x, int y, Filter2 view, Point32 modelPoint, double proximity) {
		return Intersector.intersect(x, y, toPoints(points), null, view, proximity);
	}

	/** The item's properties: its dimensions and name. */
	public PropertyTable toProperties() {
		PropertyTable table = createPropertyTable();
		table.put("name", getPrimaryName());
		return table;
	}

	/** Moves all of the item's points by the transform. */
	public void applyTransform(DragEvent event, geometry.Transform3 transform) {
		if (transform == null || points == null) {
			return;
		}
		// The points are replaced by a new list. Unlike the matrix version, this does not update
		// the handles or mark the item changed.
		List<Point33> moved = new ArrayList<>(points.size());
		for (Point33 p : points) {
			moved.add(new Point33(Transforms.apply(p, transform)));
		}
		points = moved;
		rebuild();
	}

	public boolean hasTransform() {
		return basis != null;
	}

	public Basis getTransformBasis() {
		return basis;
	}

	public Map<AttributeKey, String> getColumnHeaders() {
		return new java.util.LinkedHashMap<>(getDisplayNames());
	}

	public Map<AttributeKey, String> getColumnValues() {
		return new java.util.LinkedHashMap<>(getDisplayValues());
	}

	public Object getAttribute(AttributeKey key) {
		return getValue(key);
	}

	public boolean setAttribute(AttributeKey key, Object value, boolean commit) {
		return setValue(key, value, commit);
	}

	/** The rows of the item's table: each column's header and value. */
	public List<Pair<String, String>> getTableRows(String superName) {
		Map<AttributeKey, String> headers = getColumnHeaders();
		Map<AttributeKey, String> values = getColumnValues();
		List<Pair<String, String>> rows = new ArrayList<>();
		for (Map.Entry<AttributeKey, String> header : headers.entrySet()) {
			// A column without a value shows as an empty string.
			rows.add(new Pair<>(header.getValue(), values.getOrDefault(header.getKey(), "")));
		}
		return rows;
	}

	/** Where the ray from the point meets the item: at its position, within its thickness (a hundredth at least); null if it misses. */
	public PickResult pick(Point32 origin, Vector3 ray) {
		Point33 p = getPosition();
		if (p == null || origin == null || ray == null || ray.lengthSquared() == 0) {
			return null;
		}
		Vector3 d = new Vector3(ray);
		d.normalize();
		// t is the distance along the unit ray to the point nearest the item's position. A
		// negative t means the item lies behind the origin.
		double t = (p.x - origin.x) * d.x + (p.y - origin.y) * d.y + (p.z - origin.z) * d.z;
		if (t < 0) {
			return null;
		}
		Point32 nearest = new Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
		// Thin items get a reach of 0.01: a thickness of 0.002 is widened to 0.01.
		double reach = Math.max(getThickness(), 0.01);
		return nearest.distance(new Point32(p)) <= reach ? new PickResult(nearest, t) : null;
	}

	/** Drops the item's cached bounds and geometry and marks it changed. */
	public void invalidate() {
		invalidate(true, true, true);
	}

	/** Whether the item is shown. */
	public boolean isVisibleFlag() {
		return visibleFlag() != 0;
	}

	/** Deletes the item (see {@link #delete()}). */
	public void deleteItem() {
		delete();
	}

	/** A box mesh around the item; null when the item has no bounds. */
	public Mesh getMesh() {
		return Mesh.createFor(getDataFilter(), getProject());
	}
}
