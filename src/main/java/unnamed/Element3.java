package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

/** A shape made of a sequence of points: a line (open) or an outline (closed). */
public class Element3 extends Entity2 implements Plugin {

	protected final List<Point33> points = new ArrayList<>();
	protected boolean closed;
	protected AppContext3 context;
	protected Project owningProject;
	protected int activeIndex = -1;
	/** Whether the points make a usable shape. */
	protected boolean valid;
	/** Whether the inner lines are drawn. */
	protected boolean showInner;
	protected boolean selectable = true;
	/** The shape's offset within its transform, and the inverse of the transform. */
	protected Matrix42 offset = identity();
	protected Matrix42 inverse = identity();
	/** Metres per model unit. */
	private float unitScale = 1.0f;

	public Element3() {
	}

	public Element3(AppContext3 context, Project project) {
		this.context = context;
		this.owningProject = project;
	}

	/** The points of the shape; a copy when {@code copy} is set. */
	public List<Point33> getPoints(boolean copy) {
		return copy ? new ArrayList<>(points) : points;
	}

	public int getPointCount() {
		return points.size();
	}

	/** The index of the point being edited, -1 when none. */
	public int getActiveIndex() {
		return activeIndex;
	}


	@Override
	public void resetState() {
		super.resetState();
		activeIndex = -1;
	}

	/** An outline of at least three points encloses an area. */
	public boolean hasAreaFace() {
		return closed && points.size() > 2;
	}

	public boolean hasPerimeter() {
		return closed;
	}

	public boolean hasOutline() {
		return points.size() > 1;
	}

	/** A plain line or outline is not made of parts. */
	public boolean hasComponents() {
		return false;
	}

	/** Points given one by one, not computed from parameters. */
	public boolean isParametric() {
		return false;
	}

	public boolean supportsHandles() {
		return true;
	}

	public boolean supportsRotation() {
		return true;
	}

	public void rebuildGeometry() {
		updateBounds();
	}

	public void rebuildAll() {
		resetState();
		rebuildGeometry();
	}

	/** The area enclosed by the (planar) outline, by Newell's method; 0 for an open line. */
	public double computeArea() {
		if (!hasAreaFace()) {
			return 0;
		}
		double nx = 0, ny = 0, nz = 0;
		for (int i = 0, n = points.size(); i < n; i++) {
			Point33 a = points.get(i);
			Point33 b = points.get((i + 1) % n);
			nx += (double) (a.y - b.y) * (a.z + b.z);
			ny += (double) (a.z - b.z) * (a.x + b.x);
			nz += (double) (a.x - b.x) * (a.y + b.y);
		}
		return Math.sqrt(nx * nx + ny * ny + nz * nz) / 2;
	}

	public double getArea() {
		return computeArea();
	}

	/** A flat shape holds no volume. */
	public double computeVolume() {
		return 0;
	}

	public int getHandleCount() {
		return points.size();
	}

	public int getEdgeCount() {
		int n = points.size();
		return n < 2 ? 0 : closed ? n : n - 1;
	}

	public int getLineCount() {
		return getEdgeCount();
	}

	public int getFaceCount() {
		return hasAreaFace() ? 1 : 0;
	}

	public int getOrdinalIndex(int nativeIndex) {
		return nativeIndex;
	}

	public int getOrdinalOffset(int nativeIndex) {
		return nativeIndex;
	}

	public int getSelectedIndexAlt() {
		return activeIndex;
	}

	/** A copy of the point; in world coordinates (through the item's transform) when {@code absolute} is set. */
	public Point33 getPoint(int index, boolean absolute) {
		Point33 p = new Point33(points.get(index));
		if (absolute && getTransform() != null) {
			getTransform().transform(p);
		}
		return p;
	}

	public boolean isParametricFlag() {
		return isParametric();
	}

	/** The two end points of segment {@code index}; the last segment of an outline closes it. */
	public Point33[] getSegmentPoints(int index, boolean copy) {
		Point33 a = points.get(index);
		Point33 b = points.get((index + 1) % points.size());
		return copy ? new Point33[] { new Point33(a), new Point33(b) } : new Point33[] { a, b };
	}

	/** The outline seen from above: the world points on the ground plane (x, z). */
	public List<Point2> getFootprint() {
		List<Point2> result = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			Point33 p = getPoint(i, true);
			result.add(new Point2(p.x, p.z));
		}
		return result;
	}

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	public float getUnitScale() {
		return unitScale;
	}


	/** Whether there is something to draw: a valid shape of at least two points that is shown. */
	public boolean isRenderable() {
		return valid && points.size() > 1 && isVisible();
	}

	/** Marks the shape changed. */
	public void notifyChanged(boolean changed) {
		if (changed) markDirty(true);
	}

	/** Drops the cached bounds; marks the shape changed when {@code notify}. */
	public void resetCache(boolean notify) {
		invalidate(true, false, notify);
	}

	public float getLineWidth() {
		return getThickness();
	}

	/** The world position of handle {@code index}: the point of that index. */
	public Point33 getHandlePosition(int index) {
		return getPoint(index, true);
	}

	/** How the handles are edited: -1 when the shape is not valid, 2 for an outline, 11 for an open line. */
	public int getHandleMode() {
		if (!valid) {
			return -1;
		}
		return closed ? 2 : 11;
	}

	/** The size of {@link #writeTo(ByteBuffer)}'s record: the point count and three floats a point. */
	public int getByteSize() {
		return 4 + 12 * points.size();
	}

	/** Writes the point count and the points (x, y, z as floats); false when the buffer is too small. */
	public boolean writeTo(java.nio.ByteBuffer output) {
		if (output.remaining() < getByteSize()) {
			return false;
		}
		output.putInt(points.size());
		for (Point33 p : points) {
			output.putFloat(p.x).putFloat(p.y).putFloat(p.z);
		}
		return true;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Whether the shape is an open line (not an outline). */
	public boolean isLinear() {
		return !closed;
	}

	@Override
	public Project getProject() {
		return owningProject != null ? owningProject : super.getProject();
	}

	// ---- item protocol shared by the shapes (spheres, prisms): identity, properties, interactive placement ----

	/** The stable type identifier of a plain line or outline. */
	public static final int TYPE_ID = 3400;

	/** Properties that hold objects (an attached mesh, ...), by name. */
	private final Map<String, Object> objectProperties = new LinkedHashMap<>();
	/** Attribute values set through {@link #setAttribute}, by attribute. */
	private final Map<AttributeKey, Object> attributeValues = new LinkedHashMap<>();
	/** The parent item and the document the item belongs to. */
	private Entity2 parent;
	private DocumentInfo document;
	/** The label drawn with the item, its scale and flags, the material it is drawn with, its label colour. */
	private String labelKey = "";
	private float labelScale = 1.0f;
	private int labelFlags;
	private String materialKey = "";
	private Color labelColor;

	public int getTypeId() {
		return TYPE_ID;
	}

	/** An outline has a surface; a line has none. */
	public boolean hasSurface() {
		return hasAreaFace();
	}

	/** The points of a line or outline lie in one plane. */
	public boolean isFlat() {
		return true;
	}

	public boolean isPlanar() {
		return isFlat();
	}

	public boolean hasVolume() {
		return computeVolume() > 0;
	}

	public double getVolume() {
		return computeVolume();
	}

	public void rebuild() {
		rebuildGeometry();
	}

	/** Applies the properties of the named template; false when some could not be applied. */
	public boolean loadProperties(String templateName) {
		if (templateName == null || templateName.isEmpty()) {
			return true;
		}
		Settings template = TemplateLookup.find(templateName);
		if (template == null) {
			return false;
		}
		for (Map.Entry<Object, Object> entry : template.entrySet()) {
			setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()), false);
		}
		markDirty();
		rebuild();
		return true;
	}

	/** The lines describing the item's geometry. */
	public List<String> describe() {
		List<String> result = new ArrayList<>();
		result.add(getTypeName());
		for (int i = 0; i < points.size(); i++) {
			result.add(i + ": " + Exporter.formatPoint(points.get(i)));
		}
		return result;
	}

	public String describeType() {
		return getTypeName();
	}

	/** The lines of the item's info: its name, description and geometry. */
	public List<String> getInfoLines(Matrix4 cfg, String prefix, String label) {
		List<String> lines = new ArrayList<>();
		String name = !Checks.isEmpty(getLabel()) ? getLabel() : Checks.nonNull(label);
		lines.add(Checks.nonNull(prefix) + " " + name);
		lines.addAll(describe());
		return lines;
	}

	/** Ends the editing of the shape: it becomes valid when it has points enough and its geometry is built. */
	public void commitShape() {
		valid = closed ? points.size() > 2 : points.size() > 1;
		activeIndex = -1;
		rebuild();
		markDirty();
	}

	/** A line of more than two points can be split at an inner point. */
	public boolean canSplit() {
		return !closed && points.size() > 2;
	}

	public boolean isEmpty(HandleOverlay overlay, Filter2 camera) {
		return points.isEmpty();
	}

	public boolean isResizable() {
		return isEditable();
	}

	public boolean isTransformable() {
		return !isLocked();
	}

	public boolean isCopyable() {
		return true;
	}

	/** The labels of the item's context menu. */
	public Object getMenuItems() {
		return new ArrayList<String>();
	}

	/** The scale the item is drawn at: its unit scale. */
	public float getScale() {
		return getUnitScale();
	}

	// ---- interactive placement: each stage places one point ----

	/** The number of placement stages done: the points placed. */
	public int getStage() {
		return points.size();
	}

	/** The handle being dragged, -1 when none. */
	public int getHandleIndex() {
		return activeIndex;
	}

	/** A pick ends the placement; true when the shape changed. */
	public boolean pickAt(String id, HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind, int index,
			Point32 p, boolean touch, Element4 runner) {
		if (!valid && getStage() > 0) {
			commitShape();
			return true;
		}
		return false;
	}

	/** A press places the next point. */
	public boolean placeOn(HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind, int index, Point32 p,
			boolean touch, Element4 runner) {
		if (p == null) {
			return false;
		}
		placeAt(overlay, camera, p, null, runner, touch);
		rebuild();
		return true;
	}

	/** A drag moves the point placed last. */
	public boolean resizeByHandle(HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind, int index,
			Point32 p, boolean touch, Element4 runner) {
		placeAtHandle(overlay, camera, p, getStage() - 1, runner, false);
		rebuild();
		return true;
	}

	/** A drag of a handle moves that point. */
	public boolean pickHandle(HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind, int index,
			Point32 pointer, boolean touch, Element4 runner) {
		int handle = getHandleIndex();
		if (handle < 0 || handle >= points.size() || pointer == null) {
			return false;
		}
		placeAtHandle(overlay, camera, pointer, handle, runner, touch);
		rebuild();
		return true;
	}

	/** Adds a point at the (snapped) position. */
	public void placeAt(HandleOverlay overlay, Filter2 camera, Point32 position, Vector3 direction, Element4 runner,
			boolean touch) {
		points.add(new Point33(ColorMap.snap(position, getProject())));
		markDirty();
	}

	/** Moves the point of that index to the (snapped) position. */
	public void placeAtHandle(HandleOverlay overlay, Filter2 camera, Point32 pointer, int index, Element4 runner,
			boolean touch) {
		if (index < 0 || index >= points.size() || pointer == null) {
			return;
		}
		points.set(index, new Point33(ColorMap.snap(pointer, getProject())));
		markDirty();
	}

	/** The handle under the pixel: the index of the point drawn within the tolerance of it, or -1. */
	public int findHandle(int x, int y, Filter2 camera, Point32 camDir, double camDist) {
		ColorMap map = getProject();
		Matrix4 matrix = map != null && map.hasMatrix() ? map.getMatrix(false) : null;
		return HandlePicker.pick(x, y, getPoints(true), matrix, camera, camDist);
	}

	/** The point of a handle; in world coordinates when {@code worldCoord}. */
	public Point33 getPointAt(int index, boolean worldCoord) {
		return index < 0 || index >= points.size() ? null : getPoint(index, worldCoord);
	}

	/** Formatting read with the item: a line or outline takes none. */
	public void applyFormat(Object source, Format format) {
		if (format != null && source instanceof Point33) {
			format.setOrigin((Point33) source);
		}
	}

	/** Applies "name=value" lines read for the item. */
	public void applyProperties(List<String> props, Format format) {
		parseLines(props, null);
		rebuild();
	}

	// ---- drawing ----

	/** The scene graph of the item: a group holding it. */
	public BranchGroup buildSceneGraph(Filter2 camera) {
		return camera == null ? null : createBranchGroup(camera);
	}

	/** Draws a handle at each point, the dragged one larger. */
	public void paintHandles(Filter2 camera, Graphics2D graphics) {
		if (!isInteractive()) {
			return;
		}
		Color fill = isSelected() ? getLabelColor() : Color.WHITE;
		for (int i = 0; i < points.size(); i++) {
			Point32 p = ColorMap.project(getPoint(i, true), getProject());
			HandleRenderer.drawHandle(p, i == getHandleIndex() ? 12 : 6, camera, graphics, fill, Color.DARK_GRAY,
					true, true, i == getHandleIndex() ? AppearanceStyles.FRAME : AppearanceStyles.MARKER);
		}
		if (Entity2.debugDraw) {
			drawDebug(camera, graphics);
		}
		paintBase(camera, graphics);
	}

	/** Draws what every item draws over the view: its selection axes. */
	public void paintBase(Filter2 camera, Graphics2D graphics) {
		drawSelectionAxes(camera, graphics);
	}

	/** Draws the outline of the item's world bounds. */
	public void drawDebug(Filter2 camera, Graphics2D graphics) {
		DataFilter3 bounds = getBounds();
		if (bounds == null || graphics == null || camera == null) {
			return;
		}
		Point2 a = camera.toScreen(new Point32(bounds.getMin()));
		Point2 b = camera.toScreen(new Point32(bounds.getMax()));
		if (a == null || b == null) {
			return;
		}
		graphics.setColor(Color.MAGENTA);
		graphics.drawRect((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.abs(b.x - a.x),
				(int) Math.abs(b.y - a.y));
	}

	/** Whether the handles of the item are shown: it is visible, editable and not locked. */
	public boolean isInteractive() {
		return isVisible() && isEditable() && !isLocked();
	}

	public boolean isReadOnly() {
		return isEditLocked();
	}

	/** Whether the item is drawn selected in the view at that zoom. */
	public boolean isSelected(Double zoom, boolean hovered, boolean deep) {
		return isSelected() || (hovered && isActive());
	}

	/** A mesh marking the item: its points, placed by its transform. */
	public Indicator createMesh() {
		Indicator mesh = new Indicator(this);
		mesh.points = new Point32[points.size()];
		for (int i = 0; i < points.size(); i++) {
			mesh.points[i] = new Point32(points.get(i));
		}
		if (getTransform() != null) {
			mesh.setMatrix(new Matrix4(getTransform()));
		}
		mesh.finish();
		return mesh;
	}

	public Indicator buildMesh(boolean matrix, boolean triangleMesh, double lines, int lineWidth,
			double minFeatureSize, boolean distance, boolean fill) {
		return createMesh();
	}

	/** A flat line or outline holds no solid for a ray to pass through. */
	public ES intersect(Point32 origin, Vector3 direction) {
		return null;
	}

	/** The intersection of the item with the colliders: the shape built within the item's bounds. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public IntersectionShape createIntersectionShape(List<Collider> colliders, List<AbstractTool> active,
			boolean visualize, int typeId, Map<ItemKey, ItemKey> ids, int requestedTypeId) {
		List imports = new ArrayList<>();
		imports.add(new ImportEntry(this));
		List first = new ArrayList<>();
		if (active != null) {
			first.addAll(active);
		}
		DataFilter box = new DataFilter();
		for (int i = 0; i < points.size(); i++) {
			box.add(getPoint(i, true));
		}
		Intersector isp = new Intersector();
		if (DataFilter.isValid(box)) {
			Point32 min = box.getMin();
			Point32 max = box.getMax();
			isp.setBounds(new double[] { min.x, min.y, min.z, max.x, max.y, max.z });
		}
		isp.build(colliders, imports, first, visualize, typeId, getProject(), ids, requestedTypeId);
		return isp;
	}

	// ---- attributes ----

	/** The label of each attribute the item shows. */
	public Map<AttributeKey, String> getUnitNames() {
		return getDisplayNames();
	}

	public Stream<AttributeKey> listAttributes() {
		return getAttributeKeys();
	}

	/** The attributes not shown for the item, with their labels: none for a line or outline. */
	public Map<AttributeKey, String> getHiddenAttributes() {
		return new LinkedHashMap<>();
	}

	public void hideAttributes(Map<AttributeKey, String> hidden, AttributeKey[] keys) {
		for (AttributeKey key : keys) {
			hideAttribute(key, hidden);
		}
	}

	public void hideAttribute(AttributeKey key, Map<AttributeKey, String> hidden) {
		hidden.put(key, key.getLabel());
	}

	public Availability getAccessMode(AttributeKey att, Object target) {
		return getAvailability(att, target);
	}

	public Object getAttributeValue(AttributeKey att) {
		return attributeValues.containsKey(att) ? attributeValues.get(att) : getValue(att);
	}

	/** Sets the attribute's value; the change is recorded when {@code recordEdit}. */
	public boolean setAttributeValue(AttributeKey att, Object value, boolean recordEdit) {
		if (getAccessMode(att, null) != Availability.ENABLED) {
			return false;
		}
		Object prior = getAttributeValue(att);
		setAttribute(att, value);
		setValue(att, value, recordEdit);
		applyState(att, prior, true, recordEdit, recordEdit);
		return true;
	}

	/** Keeps the value of the attribute. */
	public void setAttribute(AttributeKey att, Object value) {
		attributeValues.put(att, value);
	}

	/**
	 * Takes a change of the attribute (from {@code prior}) into the item: the shape is rebuilt when it {@code changed},
	 * and it is marked modified when the change is {@code recorded} or to be {@code notified}.
	 */
	public void applyState(AttributeKey att, Object prior, boolean changed, boolean recorded, boolean notify) {
		if (!changed) {
			return;
		}
		rebuild();
		if (recorded || notify) {
			setModified(true);
		}
		markDirty();
	}

	/** The point as text ("x y z", each a formatted length). */
	public String getAttributeValueText(Point33 p, Matrix4 cfg, Object unit) {
		if (p == null) {
			return "";
		}
		return UnitExporter.formatLength(p.x, cfg) + " " + UnitExporter.formatLength(p.y, cfg) + " "
				+ UnitExporter.formatLength(p.z, cfg);
	}

	// ---- object properties, parent and document ----

	public Object getProperty(String name) {
		return objectProperties.containsKey(name) ? objectProperties.get(name) : getLookupValue(name);
	}

	public void setProperty(String name, Object value, boolean notify) {
		objectProperties.put(name, value);
		if (notify) {
			markDirty();
		}
	}

	public void removeProperty(String name, boolean notify) {
		objectProperties.remove(name);
		if (notify) {
			markDirty();
		}
	}

	public AppContext3 getApp() {
		return context != null ? context : getAppContext();
	}

	public Entity2 getParent() {
		return parent;
	}

	public void setParent(Entity2 parent) {
		this.parent = parent;
	}

	public DocumentInfo getDocument() {
		return document;
	}

	public void setDocument(DocumentInfo document) {
		this.document = document;
	}

	/** The document the item is shown in: its parent's, else its own. */
	public DocumentInfo getContainer() {
		if (parent instanceof Element3 && ((Element3) parent).getDocument() != null) {
			return ((Element3) parent).getDocument();
		}
		return document;
	}

	// ---- label and material ----

	public String getLabelKey() {
		return labelKey;
	}

	public float getLabelScale() {
		return labelScale;
	}

	public int getLabelFlags() {
		return labelFlags;
	}


	public String getMaterialKey() {
		return materialKey;
	}


	/** The label drawn with the item (none when the view is zoomed out below a tenth). */
	public String getLabelText(Double zoom) {
		if (zoom != null && zoom < 0.1) {
			return null;
		}
		return getLabel();
	}

	public Color getLabelColor() {
		return labelColor != null ? labelColor : getColor();
	}


	// ---- placement ----

	public void setTransform(Matrix42 m) {
		DataFilter f = new DataFilter();
		if (m != null) {
			f.set(m);
		}
		setTransform(f);
	}

	public void setPosition(Point32 p) {
		if (p != null) {
			setPosition(new Point33(p));
		}
	}

	/** The element's points, as the points it offers to snap to. */
	public List<Point32> getIntersections(Point32 test) {
		List<Point32> result = new ArrayList<>();
		for (int i = 0; i < getPointCount(); i++) {
			Point33 p = getPoint(i, true);
			if (p != null) result.add(new Point32(p));
		}
		return result;
	}

	// ---- the plane of the points, and their editing (extruded shapes build on it) ----

	/** The frame of the plane the points lie in, and the outline of the points in it; null until the points span a plane. */
	protected Basis frame;
	protected PlanarOutline surface;
	/** The inner loops of the outline. */
	protected List<GuardRail> guardRails = new ArrayList<>();
	protected final PointEditor pointEditor = new PointEditor(this);
	/** The points of the shape in its own coordinates, and in world coordinates, as last built. */
	protected PointCollector fFlagListener = new PointCollector();
	protected PointCollector pendingListener = new PointCollector();
	/** Whether the shape is drawn in its hidden-line style. */
	protected boolean visibleFlag;
	private HoverInfo hoverInfo;
	private Anchor anchorItem;
	/** The matrix taking the shape's points to the world, its offset included. */
	private Matrix42 localMatrix;

	/** Sets the points and the inner loops of the shape; its plane is found again. */
	public void setPoints(List<Point33> newPoints, List<GuardRail> rails) {
		points.clear();
		if (newPoints != null) {
			for (Point33 p : newPoints) {
				points.add(new Point33(p));
			}
		}
		guardRails = rails == null ? new ArrayList<>() : new ArrayList<>(rails);
		updatePlane();
		markDirty();
	}

	/** Takes the points back from a snapshot (with the vertex that was active). */
	protected void setPoints(PointList<Point33> other) {
		if (other == null) {
			return;
		}
		setPoints(new ArrayList<>(other), guardRails);
		activeIndex = other.getIndex();
	}

	/** The points as they are now, with the active vertex; in world coordinates when {@code world}. */
	public PointList<Point33> getPointSnapshot(boolean world) {
		List<Point33> copy = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			copy.add(world ? getPoint(i, true) : new Point33(points.get(i)));
		}
		return new PointList<>(copy, activeIndex);
	}

	/** The inner loops; a copy when {@code copy}. */
	public List<GuardRail> getVertexTable(boolean copy) {
		return copy ? new ArrayList<>(guardRails) : guardRails;
	}

	/** Finds the plane of the points and their outline in it again. */
	protected void updatePlane() {
		Frame2 plane = new Frame2(points, false);
		frame = plane.getBasis();
		surface = frame != null && points.size() > 2 ? new PlanarOutline(frame, points) : null;
	}

	/** The points make a rectangle of the given width (along x) and depth (along y) around the origin. */
	public void setSizes(double width, double depth) {
		float w = (float) (width / 2), d = (float) (depth / 2);
		List<Point33> corners = new ArrayList<>();
		corners.add(new Point33(-w, -d, 0));
		corners.add(new Point33(w, -d, 0));
		corners.add(new Point33(w, d, 0));
		corners.add(new Point33(-w, d, 0));
		closed = true;
		setPoints(corners, null);
	}

	/** The width of the outline along the x axis of its plane; in world units unless {@code metric}. */
	public double getStrokeX(boolean metric) {
		return extentAlong(true) * (metric ? 1 : getUnitScale());
	}

	/** The depth of the outline along the y axis of its plane; in world units unless {@code metric}. */
	public double getStrokeY(boolean metric) {
		return extentAlong(false) * (metric ? 1 : getUnitScale());
	}

	private double extentAlong(boolean xAxis) {
		if (frame == null || points.isEmpty()) {
			return 0;
		}
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Point33 p : points) {
			double v = xAxis ? frame.localX(p.x, p.y, p.z) : frame.localY(p.x, p.y, p.z);
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return max - min;
	}

	public boolean loadFromTemplate(String name) {
		return loadProperties(name);
	}

	/** Reads the lines written for the shape ("name=value" each). */
	public void readLines(List<String> input, CoordinateFormat format) {
		parseLines(input, format);
	}

	/** Brings the shape up to date after its points were read: its plane is found again. */
	public void rebuildFromStream() {
		valid = closed ? points.size() > 2 : points.size() > 1;
		updatePlane();
	}

	/** Ends a rebuild of the geometry: the plane is found again and the shape is marked changed. */
	public void resetState2() {
		updatePlane();
		markDirty();
	}

	/** Builds the geometry unless it is built already ({@code force}: always). */
	public void prepare(boolean force) {
		if (force || frame == null) {
			rebuildGeometry();
		}
	}

	/** The scene graph of the shape for the view. */
	public BranchGroup createNode(Filter2 viewContext) {
		return buildSceneGraph(viewContext);
	}

	/** Whether the shape is drawn as hovered: some part of it is under the mouse. */
	public boolean isShadowed() {
		return hoverInfo != null;
	}

	public HoverInfo getHoverInfo() {
		return hoverInfo;
	}


	/** The map the shape's coordinates are shown in: its project. */
	public ColorMap getViewport() {
		return getProject();
	}

	/** The code of the shape's type: the one it was read with, else that of its class. */
	@Override
	public int getTypeCode() {
		int code = super.getTypeCode();
		return code != 0 ? code : getTypeId();
	}

	/** The name of the shape's type (of that type code) in the user's language. */
	public String getLocalized(int typeCode) {
		return Messages.translate(getTypeName());
	}

	/** The item whose label the shape shows: the shape itself. */
	public Entity2 getLabelProvider() {
		return this;
	}

	/** The anchor an open line is placed by, null when none. */
	public Anchor getAnchor() {
		return anchorItem;
	}


	/** The points gathered when the geometry was last built (in the shape's coordinates). */
	public PointCollector getModel() {
		return fFlagListener;
	}

	/** The offset of the shape within its transform. */
	public Matrix42 getModelTransform() {
		return offset;
	}


	public void setLocalMatrix(Matrix42 m) {
		this.localMatrix = m == null ? null : new Matrix42(m);
	}

	/** The matrix from world coordinates into the shape's own (those of its points and plane). */
	public Matrix42 getPlaneTransform() {
		Matrix42 m = new Matrix42();
		if (getTransform() != null) {
			m.set(getTransform());
			m.invert();
		} else {
			m.setIdentity();
		}
		return m;
	}

	/** The matrix from the shape's coordinates to the world; null when it has none. */
	public Matrix4 getViewMatrix() {
		return getTransform() == null ? null : new Matrix4(getTransform());
	}

	/** The points through the matrix (copies when there is none); null without points. */
	public List<Point32> toVertices(List<Point33> list, Matrix4 m) {
		if (list == null) {
			return null;
		}
		List<Point32> result = new ArrayList<>(list.size());
		for (Point33 p : list) {
			Point32 q = new Point32(p);
			if (m != null) {
				m.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	/**
	 * The matrices of the shape built from its points: its offset within the transform (to the centre of the
	 * points), the transform itself, and its inverse; null when no points were gathered.
	 */
	protected DataFilter[] computeFrames(Matrix42 transform, PointCollector collected) {
		if (collected == null || !collected.isReady()) {
			return null;
		}
		Point32 c = collected.getCenter();
		DataFilter offsetMatrix = new DataFilter();
		offsetMatrix.setTranslation(new org.jogamp.vecmath.Vector3f((float) c.x, (float) c.y, (float) c.z));
		DataFilter t = new DataFilter();
		if (transform != null) {
			t.set(transform);
		}
		DataFilter inv = new DataFilter();
		inv.set(t);
		inv.invert();
		return new DataFilter[] { offsetMatrix, t, inv };
	}

	/** Drops the kept value of the attribute (the value before the change is {@code prior}). */
	public void invalidateValue(AttributeKey key, Object prior) {
		attributeValues.remove(key);
		markDirty();
	}

	/** Takes the change of the attribute (from {@code prior}) into the shape. */
	public void notifyValueChanged(AttributeKey key, Object prior, boolean changed, boolean recorded, boolean notify) {
		applyState(key, prior, changed, recorded, notify);
	}

	/** The colour the shape's parts of that role are drawn in. */
	public Color getSelectionColor(ColorRole role) {
		return Filter2.resolveColor(role, "", getColor(), null, null);
	}

	/** The settings describing the shape's geometry: its points and whether it is closed. */
	public Settings getSettings() {
		Settings result = new Settings();
		result.put("points", getPoints(true));
		result.put("closed", Boolean.valueOf(closed));
		return result;
	}

	/** The points of face {@code index} (a line or outline has the one face 0); in world coordinates unless {@code metric}. */
	public List<Point33> getSideFrame(int index, boolean metric) {
		if (index != 0 || points.isEmpty()) {
			return null;
		}
		List<Point33> result = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			result.add(getPoint(i, !metric));
		}
		return result;
	}

	/** Draws the shape over the view: its handles. */
	public void drawContent(Filter2 view, Graphics2D g2d) {
		paintHandles(view, g2d);
	}

	/** Draws what every shape draws over the view once its handles are drawn. */
	public void drawHandles(Filter2 view, Graphics2D g2d) {
		paintBase(view, g2d);
	}

	public Indicator buildIndicator(boolean closePath, boolean filled, double inflationScale, int lineTag,
			double denseness, boolean diagonalsOnly, boolean inAction) {
		return buildMesh(closePath, filled, inflationScale, (int) Math.round(denseness), denseness, diagonalsOnly,
				inAction);
	}

	/** Whether the shape scales alike along all axes. */
	public boolean isUniform() {
		return true;
	}

	// ---- picking and vertex editing ----

	/** Where the ray meets the outline's plane within the outline, in world coordinates; null when it misses. */
	public Cursor2 pick(Point32 origin, Vector3 line) {
		if (surface == null || origin == null || line == null) {
			return null;
		}
		Matrix42 plane = getPlaneTransform();
		Point32 o = new Point32(origin);
		new Matrix4(plane).transform(o);
		Vector3 d = new Vector3(line);
		new Matrix4(plane).transform(d);
		Cursor2 hit = surface.intersect(o, d, true, Double.POSITIVE_INFINITY);
		if (hit != null && getTransform() != null) {
			hit.setTransform(getTransform());
		}
		return hit;
	}

	/** Whether a point of the shape lies in the box. */
	public boolean intersectsBox(BoundingBox2 bounds) {
		PointCollector world = new PointCollector();
		for (int i = 0; i < points.size(); i++) {
			world.record(getPoint(i, true));
		}
		return world.handle(bounds);
	}

	/** The vertex drawn within {@code scale} pixels of (x, y), or -1. */
	public int findVertexAt(int x, int y, Filter2 view, Point32 location, double scale) {
		return HandlePicker.pick(x, y, getSideFrameOrEmpty(), null, view, scale);
	}

	private List<Point33> getSideFrameOrEmpty() {
		List<Point33> world = getSideFrame(0, false);
		return world == null ? new ArrayList<>() : world;
	}

	/** The edge drawn within {@code scale} pixels of (x, y), or -1. */
	public int findEdgeAt(int x, int y, Filter2 view, Point32 location, double scale) {
		int best = -1;
		double bestDistance = scale > 0 ? scale : HandlePicker.DEFAULT_TOLERANCE;
		for (int i = 0; i < getEdgeCount(); i++) {
			Point33[] seg = getSegmentPoints(i, true);
			Point2 a = view.toScreen(new Point32(getTransformed(seg[0])));
			Point2 b = view.toScreen(new Point32(getTransformed(seg[1])));
			double dx = b.x - a.x, dy = b.y - a.y;
			double len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
			double d = Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	private Point33 getTransformed(Point33 p) {
		Point33 q = new Point33(p);
		if (getTransform() != null) {
			getTransform().transform(q);
		}
		return q;
	}

	/** The handle under (x, y): a vertex. */
	public int findHandleAt(int x, int y, Filter2 view, Point32 location, double scale) {
		return findVertexAt(x, y, view, location, scale);
	}

	/** A press on a vertex makes it the active one; true when one was hit. */
	public boolean onDragStart(HandleOverlay info, Filter2 view, Action2 trigger, int startX, int startY,
			Point32 location, boolean hasShift, Session project) {
		activeIndex = findVertexAt(startX, startY, view, location, HandlePicker.DEFAULT_TOLERANCE);
		return activeIndex != -1;
	}

	/** The release ends the drag: the active vertex moves to the point; true when it moved. */
	public boolean onDragEnd(HandleOverlay info, Filter2 view, Action2 trigger, int startX, int startY,
			Point32 location, boolean hasShift, Session project) {
		int index = activeIndex;
		activeIndex = -1;
		if (index < 0 || location == null) {
			return false;
		}
		boolean moved = pointEditor.insertVertex(index, location, getTransform(), getModelTransform(), locked, closed,
				valid, frame);
		if (moved) {
			rebuildGeometry();
		}
		return moved;
	}

	/** Removes vertex {@code index}, unless the shape would keep too few points. */
	public void onVertexRemove(HandleOverlay information, int index, boolean shiftDown) {
		if (locked || index < 0 || index >= points.size() || points.size() <= (closed ? 3 : 2)) {
			return;
		}
		List<Point33> remaining = new ArrayList<>(points);
		remaining.remove(index);
		setPoints(remaining, guardRails);
		rebuildGeometry();
	}

	public void onVertexDelete(HandleOverlay information, int index, boolean shiftDown) {
		onVertexRemove(information, index, shiftDown);
	}

	/** The name the shape's parts are picked under in the layer: the layer's. */
	public String getFilterName(String layerId) {
		return layerId == null ? "" : layerId;
	}

	/** Whether the shape is drawn selected in the layer: it is selected, or hovered when {@code hovered} counts. */
	public boolean isSelectedFlag(String layerId, boolean hovered, boolean deep) {
		return isSelected() || (hovered && isShadowed());
	}

	/** Whether the shape stays after the tool that made it ends. */
	private boolean persistent;
	/** The name of the layer the shape was added to. */
	private String layerName;


	public void setPersistent(boolean persistent, boolean notify) {
		this.persistent = persistent;
		if (notify) {
			markDirty();
		}
	}

	/** Keeps a detail of the shape (a named text, such as a fit result). */
	public void setDetail(String key, String value, boolean notify) {
		setProperty(key, value, notify);
	}

	/** Adds the shape to the document, on the named layer. */
	public void addTo(DocumentInfo doc, String layer) {
		if (doc == null) {
			return;
		}
		doc.addEntity(this);
		setDocument(doc);
		layerName = layer;
	}

	public String getLayer() {
		return layerName;
	}

	/** Puts the shape under the parent, on the named layer. */
	public void attachTo(Entity2 parent, String layer) {
		setParent(parent);
		layerName = layer;
	}

	/** Brings the shape up to date: its geometry is built again and it is marked changed. */
	public void update() {
		rebuild();
		update(true);
	}

	/**
	 * The cylinder fitted to the points that lie inside the element (those of its project's point graph, in the
	 * region tools), started on their principal axis with their mean distance from it as radius; null when fewer than
	 * five points lie inside or the fit fails. With {@code robust} outliers count less; every {@code step}-th point of
	 * the groups down to {@code depth} is used, and the groups read are put into {@code loaded}. The export
	 * {@code settings} it is made for are not part of the fit.
	 */
	public Labels computeLabels(Settings settings, List<AbstractTool> tools, boolean robust, int step,
			Map<Group2, Group2> loaded, int depth) {
		List<ImportEntry> shapes = new ArrayList<>();
		shapes.add(new ImportEntry(this));
		List<Entry> entries = Collector.collect(shapes, null, tools, getProject(), depth, false, step, null, 0, e -> e,
				loaded);
		if (entries.size() < 5) {
			return null;
		}
		List<Point32> points = new ArrayList<>(entries.size());
		for (Entry e : entries) {
			points.add(new Point32(e.getX(), e.getY(), e.getZ()));
		}
		FitResult frame = FitResult.fit(points, 0, false);
		if (frame.origin == null) {
			return null;
		}
		Vector3 axis = new Vector3(frame.rotation.m00, frame.rotation.m10, frame.rotation.m20);
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, radius = 0;
		for (Point32 p : points) {
			double t = (p.x - frame.origin.x) * axis.x + (p.y - frame.origin.y) * axis.y + (p.z - frame.origin.z) * axis.z;
			min = Math.min(min, t);
			max = Math.max(max, t);
			radius += LeastSquaresSurface.residual(p.x, p.y, p.z, frame.origin.x, frame.origin.y, frame.origin.z,
					frame.origin.x + axis.x, frame.origin.y + axis.y, frame.origin.z + axis.z, 0);
		}
		radius /= points.size();
		Point32 p0 = new Point32(frame.origin.x + min * axis.x, frame.origin.y + min * axis.y, frame.origin.z + min * axis.z);
		Point32 p1 = new Point32(frame.origin.x + max * axis.x, frame.origin.y + max * axis.y, frame.origin.z + max * axis.z);
		LeastSquaresSurface fit = new LeastSquaresSurface();
		fit.setParams(LeastSquaresSurface.computeParams(p0, p1, radius));
		fit.fit(entries, null, robust ? new double[entries.size()] : null);
		return Double.isNaN(fit.getError()) ? null : fit;
	}
}
