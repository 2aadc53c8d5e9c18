package unnamed;

import geometry.Coordinates;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;

/**
 * An item of a project shown in the scene: its name, id, label, flags, options and properties, its position and
 * bounds. Shapes and wrapped nodes build on it.
 */
public class Entity2 implements Element2, EntityBase, Buildable {

	/** The identity transform, shared by transform groups that start untransformed. */
	public static final Transform3D IDENTITY = new Transform3D();
	/** Whether items are shown by default. */
	public static boolean visible = true;
	/** Whether items draw their debug outlines. */
	public static boolean debugDraw = false;

	private String name;
	private String id;
	private String key;
	private String type;
	protected String label;
	private boolean labelVisible;
	private Project project;
	private ColorMap colorMap;
	protected DataFilter transform;
	private DataFilter3 bounds;
	private Point33 position = new Point33();
	private Vector3 orientation = new Vector3(0, 0, 1);
	private Entity2 related;
	private Entity2 owner;
	private float scale = 1.0f;
	private boolean marked;
	private boolean hidden;
	protected boolean locked;
	private boolean pinned;
	private boolean starred;
	private boolean disabled;
	private boolean dirty;
	protected boolean editable = true;
	private boolean enabled = true;
	private boolean visibleNode = visible;
	private int userDefinedCount;
	private int useCount;
	private Date created;
	private Date modified;
	private Date timestamp;
	private double primaryFraction;
	private double secondaryFraction;
	private double tertiaryFraction;
	private BasePanel selectedIn;
	private final Map<String, Boolean> flags = new HashMap<>();
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final Map<DrawKey, Boolean> drawStates = new EnumMap<>(DrawKey.class);
	private final Map<String, Entity2> attached = new LinkedHashMap<>();
	private final List<Option> options = new ArrayList<>();
	private final List<Object> items = new ArrayList<>();

	private AppContext3 appContext;
	private java.awt.Color color;
	protected String elementName;
	protected DataFilter localBounds;
	protected DataFilter worldBounds;
	private float thickness = 1.0f;
	private boolean filled = true;
	private boolean outlined;
	private boolean clickable = true;
	private boolean snapping;
	private long optionFlags;
	private long stamp;
	private int state;
	/** Whether the item can be linked to neighbouring items. */
	protected boolean allowsNeighbors;
	protected DataFilter originTransform;
	protected DataFilter centerTransform;

	public Entity2() {
	}

	public Entity2(AppContext3 context, Project project) {
		this.appContext = context;
		this.project = project;
		this.colorMap = project;
	}

	public AppContext3 getAppContext() {
		return appContext;
	}

	public String getName() {
		return name;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
		this.dirty |= notify;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** The code of the entity's type, as archives store it; 0 when unknown. */
	private int typeCode;
	/** The id of the group the entity was read in; 0 for none. */
	private long groupId;

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/** The name of the type with the code: the name of the class registered for it, or the code. */
	public static String typeName(int code) {
		Class<?> type = Registry.lookup(code);
		return type != null ? type.getSimpleName() : String.valueOf(code);
	}

	/** Places the entity with the transform: its transform is taken after the given one. */
	public void transform(geometry.Bounds placement) {
		if (placement == null) return;
		if (transform == null) {
			transform = new DataFilter();
			transform.setIdentity();
		}
		org.jogamp.vecmath.Matrix4f m = new org.jogamp.vecmath.Matrix4f(placement);
		m.mul(transform);
		transform.set(m);
	}

	public String getKey() {
		return key != null ? key : id;
	}

	public String getType() {
		return type;
	}

	public String getKind() {
		return type != null ? type : getClass().getSimpleName();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label, boolean visible) {
		this.label = label;
		this.labelVisible = visible;
	}

	/** Sets the label; true when it changed. */
	public boolean setLabel(String label, boolean visible, boolean notify) {
		boolean changed = !java.util.Objects.equals(this.label, label);
		setLabel(label, visible);
		this.dirty |= notify;
		return changed;
	}

	public String getDisplayName() {
		return label != null && !label.isEmpty() ? label : name;
	}

	public String getDescription() {
		return getKind() + " " + getDisplayName() + (id != null ? " [" + id + "]" : "");
	}

	@Override
	public String getElementName() {
		return elementName != null ? elementName : getDisplayName();
	}

	/** A one-line description, with the id when {@code withId} is set. */
	public String describe(boolean withId) {
		return withId ? getDescription() : getKind() + " " + getDisplayName();
	}

	public List<String> describeLines() {
		List<String> lines = new ArrayList<>();
		lines.add(getDescription());
		for (Map.Entry<String, String> p : properties.entrySet()) {
			lines.add(p.getKey() + "=" + p.getValue());
		}
		return lines;
	}

	public void parseLines(List<String> lines, CoordinateFormat format) {
		for (String line : lines) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				properties.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public boolean setValue(String name, String value) {
		String old = properties.put(name, value);
		return !java.util.Objects.equals(old, value);
	}

	/** The value of the property, or null. */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value, boolean notify) {
		properties.put(name, value);
		this.dirty |= notify;
	}

	public void put(String name, String value, boolean notify) {
		setProperty(name, value, notify);
	}

	public boolean applyProperty(AttributeKey key, Object value, boolean allowUndo) {
		if (key == null) return false;
		properties.put(key.toString(), value == null ? null : value.toString());
		return true;
	}

	public Object getProperty(AttributeKey key) {
		return key == null ? null : properties.get(key.toString());
	}

	/** The stored text of a property, null when unset. */
	public String getLookupValue(String key) {
		return properties.get(key);
	}

	public Stream<AttributeKey> getAttributeKeys() {
		return streamProperties();
	}

	public Object getValue(AttributeKey key) {
		return getProperty(key);
	}

	public boolean setValue(AttributeKey key, Object value, boolean touch) {
		return applyProperty(key, value, touch);
	}

	/** Attributes can be edited unless the item is locked or not editable. */
	public Availability getAvailability(AttributeKey key, Object value) {
		return isEditLocked() ? Availability.READ_ONLY : Availability.ENABLED;
	}

	public boolean isEditLocked() {
		return locked || !editable;
	}

	public Stream<AttributeKey> streamProperties() {
		return Stream.empty();
	}

	/** Stores the description of a tool's result under its key, and whether the tool is enabled. */
	public void update(String key, String description, boolean enabled) {
		properties.put(key, description);
		flags.put(key, enabled);
	}

	/** Updates this item for a move of (x, y) within {@code width}, through {@code worker} when given. */
	public void update(float x, double y, double width, ProgressWorker worker, float weight, boolean dependants) {
		position = new Point33((float) (position.x + x * weight), (float) (position.y + y * weight), position.z);
		this.dirty = true;
		if (dependants) {
			for (Entity2 e : attached.values()) {
				if (!e.isHidden()) e.update(x, y, width, worker, weight, false);
			}
		}
	}

	public void setFlag(String key, boolean value) {
		flags.put(key, value);
	}

	public void setFlag(ArtifactEvent event, boolean value) {
		flags.put(String.valueOf(event), value);
	}

	public boolean getFlag(String key) {
		return flags.getOrDefault(key, false);
	}

	public void set(String key, boolean value) {
		setFlag(key, value);
	}

	public void set(Date date) {
		this.timestamp = date;
	}

	/** The scope setting (carrying the point group) the item's points come from; null for none. */
	private Flags2 branch;

	public Flags2 getBranch() {
		return branch;
	}


	/** Whether the item shows unfolded in the tree. */
	private boolean expanded;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** The document of the item's project that holds it (searched from the project's current document down); null if none does. */
	public DocumentInfo getDocument() {
		Counter3 counter = project != null ? project.getCounter() : null;
		DocumentInfo top = counter != null ? counter.get(true) : null;
		return top == null ? null : findHolder(top);
	}

	private DocumentInfo findHolder(DocumentInfo doc) {
		boolean[] held = new boolean[1];
		doc.forEachEntity(e -> held[0] |= e == this);
		if (held[0])
			return doc;
		for (DocumentInfo child : doc.getContent()) {
			DocumentInfo found = findHolder(child);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Marks the event on the item, and shows the change unless {@code quiet}. */
	public void notifyChange(ArtifactEvent event, boolean quiet) {
		setFlag(event, true);
		if (!quiet)
			refresh();
	}

	/** When the item was created; null if unknown. */
	public Date getCreatedDate() {
		return created;
	}

	/** When the item was last modified; null if unknown. */
	public Date getModifiedDate() {
		return modified;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/** Marks the item changed (dated now) or unchanged. */
	public void setModified(boolean modified) {
		if (modified) this.modified = new Date();
		this.dirty = modified;
	}

	public void setTimestamp(Date timestamp, boolean notify) {
		this.timestamp = timestamp;
		this.dirty |= notify;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isPinned() {
		return pinned;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isEditable() {
		return editable && !locked;
	}

	@Override
	public boolean isEnabled() {
		return enabled && !disabled;
	}

	public boolean isValid() {
		return !disabled && (name != null || id != null);
	}

	public boolean isPickable() {
		return isSelectable();
	}

	public boolean isSelectable() {
		return !hidden && !locked;
	}

	public boolean isContainer() {
		return !attached.isEmpty();
	}

	public boolean hasSubItems() {
		return !items.isEmpty();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** The identifiers of the options changed since the item was saved. */
	private final java.util.Set<String> changedOptions = new java.util.LinkedHashSet<>();

	/** Notes that the option of the identifier changed. */
	public void record(String identifier) {
		changedOptions.add(identifier);
		this.dirty = true;
	}

	public java.util.Set<String> getChangedOptions() {
		return changedOptions;
	}

	/** Takes the given options as the item's options; marks the item changed when notify is set. */
	public void saveOptions(List<Option> newOptions, boolean notify) {
		if (newOptions != options) {
			options.clear();
			options.addAll(newOptions);
		}
		this.dirty |= notify;
	}

	public void setUserDefinedCount(int count) {
		this.userDefinedCount = count;
	}

	/** Counts one more use of this item and returns the new count. */
	public int count() {
		return ++useCount;
	}

	public List<Option> getOptions() {
		return options;
	}

	public int getOptionCount() {
		return options.size() + userDefinedCount;
	}

	public Option getOption(int index) {
		return options.get(index);
	}

	public Availability getAvailability(int index) {
		return isEditable() && index >= 0 && index < getOptionCount() ? Availability.ENABLED : Availability.READ_ONLY;
	}

	public List<Object> getItems() {
		return items;
	}

	@Override
	public Project getProject() {
		return project;
	}

	@Override
	public ColorMap getColorMap() {
		return colorMap;
	}

	/** The box of the item in world coordinates, as its bounds were last computed; null until then. */
	@Override
	public DataFilter getDataFilter() {
		return worldBounds;
	}

	@Override
	public DataFilter getTransform() {
		return transform;
	}

	public DataFilter getFrame() {
		return transform;
	}

	public DataFilter getBoundsTransform() {
		return transform;
	}

	public DataFilter getWorldTransform() {
		return transform;
	}

	public DataFilter3 getBounds() {
		return bounds;
	}

	public boolean hasBounds() {
		return bounds != null;
	}

	public void resetBounds() {
		bounds = null;
	}

	public void updateBounds() {
		dirty = true;
	}

	public void refresh() {
		updateBounds();
	}

	/** Brings the item up to date: its bounds are computed again; {@code notify} marks it changed. */
	public void update(boolean notify) {
		resetBounds();
		invalidate(true, false, notify);
	}

	public void resetChildren() {
		attached.clear();
	}

	@Override
	public Point33 getPosition() {
		return position;
	}

	public Point33 getCenter() {
		return position;
	}

	public boolean setCoordinates(double x, double y, double z, boolean transform) {
		this.position = new Point33((float) x, (float) y, (float) z);
		return true;
	}

	public boolean setCoordinates(float x, float y, float z, boolean transform) {
		return setCoordinates((double) x, (double) y, (double) z, transform);
	}

	public boolean setFromCoords(Coordinates coords, boolean doTransformInverse) {
		return coords != null && setCoordinates(coords.getX(), coords.getY(), coords.getZ(), doTransformInverse);
	}

	public boolean writeCoordinates(ByteBuffer bb) {
		if (bb.remaining() < 24) return false;
		bb.putDouble(position.x).putDouble(position.y).putDouble(position.z);
		return true;
	}

	public int getDimension() {
		return 3;
	}

	@Override
	public Vector3 getOrientation() {
		return orientation;
	}

	public float getSize() {
		return scale;
	}

	public float getWrappedScale() {
		return scale;
	}

	public void setScale(float scale, boolean notify) {
		this.scale = scale;
		this.dirty |= notify;
	}

	public double distanceTo(double x, double y, double z) {
		double dx = x - position.x, dy = y - position.y, dz = z - position.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public double distanceTo(org.jogamp.vecmath.Point3f p) {
		return p == null ? Double.MAX_VALUE : distanceTo(p.x, p.y, p.z);
	}

	/** Distance of {@code p} from this item's surface: negative inside, positive outside. */
	public double signedDistanceTo(org.jogamp.vecmath.Point3f p) {
		return distanceTo(p) - scale * 0.5;
	}

	public double measureDistance(double x, double y, double z) {
		return distanceTo(x, y, z);
	}

	public double computeDistance(double x, double y, double z) {
		return distanceTo(x, y, z);
	}

	public boolean containsPoint(double x, double y, double z) {
		return distanceTo(x, y, z) <= scale * 0.5;
	}

	public boolean contains(double x, double y, double z) {
		return containsPoint(x, y, z);
	}

	public boolean intersects(DataFilter other) {
		return other != null && bounds != null;
	}

	public Object getGeometry() {
		return null;
	}

	public BranchGroup createBranchGroup(Filter2 input) {
		BranchGroup group = new BranchGroup();
		group.setUserData(this);
		return group;
	}

	/** The scene node of the entity for the view: its branch group, carrying the given entity as its data. */
	public Node3 load(Filter2 filter, Entity2 data) {
		Node3 node = new Node3(createBranchGroup(filter), filter);
		node.setData(data);
		return node;
	}

	public void drawSelectionAxes(Filter2 pipeline, Graphics2D g2) {
		if (debugDraw && g2 != null) {
			g2.drawString(getDisplayName() == null ? "" : getDisplayName(), 2, 12);
		}
	}

	/** Writes the state every entity shares: its name, id, type, label, flags, colour and properties. */
	public void writeState(Input input) {
		try {
			DataOutputStream out = input.getStream();
			for (String text : new String[] { name, id, type, label })
				writeText(out, text);
			out.writeBoolean(labelVisible);
			out.writeBoolean(hidden);
			out.writeBoolean(locked);
			out.writeBoolean(pinned);
			out.writeBoolean(starred);
			out.writeBoolean(disabled);
			out.writeBoolean(color != null);
			if (color != null)
				out.writeInt(color.getRGB());
			out.writeInt(properties.size());
			for (Map.Entry<String, String> p : properties.entrySet()) {
				writeText(out, p.getKey());
				writeText(out, p.getValue());
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTraceOf(e));
		}
	}

	/** Reads what {@link #writeState} wrote; false when the stream ends early. */
	public boolean readState(DataInputStream input, String path, String version) {
		try {
			name = readText(input);
			id = readText(input);
			type = readText(input);
			label = readText(input);
			labelVisible = input.readBoolean();
			hidden = input.readBoolean();
			locked = input.readBoolean();
			pinned = input.readBoolean();
			starred = input.readBoolean();
			disabled = input.readBoolean();
			color = input.readBoolean() ? new java.awt.Color(input.readInt(), true) : null;
			for (int i = input.readInt(); i > 0; i--)
				properties.put(readText(input), readText(input));
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
			return false;
		}
	}

	private static void writeText(DataOutputStream out, String text) throws IOException {
		out.writeBoolean(text != null);
		if (text != null)
			out.writeUTF(text);
	}

	private static String readText(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	public void onUnload() {
		attached.clear();
	}

	public void setVisibleState(boolean visible) {
		this.visibleNode = visible;
	}

	public boolean isVisibleNode() {
		return visibleNode && !hidden;
	}

	@Override
	public boolean isVisibleIn(AudioDevice device) {
		return isVisibleNode() && getDrawState(DrawKey.DRAWN_IN_3D);
	}

	public boolean isVisible() {
		return isVisibleNode();
	}

	public void onVisibilityChanged(boolean visible) {
		setVisibleState(visible);
	}

	/** 1 when the item is shown, else 0. */
	public int visibleFlag() {
		return isVisible() ? 1 : 0;
	}

	public boolean isSelected() {
		return selectedIn != null;
	}

	/** The index of the hit part of the item: 0 (the item) while it is selected, else -1. */
	public int hitIndex() {
		return isSelected() ? 0 : -1;
	}

	/** Whether the item takes part in the scene: enabled and neither disabled nor hidden. */
	public boolean isActive() {
		return isEnabled() && !isExcluded();
	}

	public boolean isDraggable() {
		return editable && !locked;
	}

	/** Forgets the transient drawing states (hover, highlight) of the item. */
	public void resetState() {
		drawStates.clear();
	}

	public void markDirty() {
		this.dirty = true;
	}

	public void markDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Whether the pick ray passes within its radius of the item's position. */
	public boolean intersects(Probe probe) {
		Point33 p = getPosition();
		return probe != null && p != null && probe.contains(new Point32(p));
	}

	/** The lines describing the item, in a list the caller may add to. */
	public List<String> getDescriptionLines() {
		return new ArrayList<>(describeLines());
	}

	public String getTypeName() {
		return type != null ? type : getClass().getSimpleName();
	}

	/** Takes the item back into a context and project, as after loading it. */
	public void restore(AppContext3 context, Project project) {
		this.appContext = context;
		this.project = project;
		this.colorMap = project;
	}

	public EditMode[] getSupportedTypes() {
		return getEditModes();
	}

	public boolean read(DataInputStream input, String key, String extension) {
		return readState(input, key, extension);
	}

	public void write(Input parent) {
		writeState(parent);
	}

	public List<String> getDescriptionLines2() {
		return getDescriptionLines();
	}

	/** The transform the item is edited in: its own. */
	public geometry.Matrix42 getEditTransform() {
		return transform;
	}

	/** The item's transform; its position and scale while it has none of its own. */
	public geometry.Matrix42 getMatrix() {
		return transform != null ? transform : createTransform();
	}

	public void setMatrix(geometry.Matrix42 value) {
		if (transform == null) transform = new DataFilter();
		transform.set(value);
	}

	/** The name of the item's type in the user's language. */
	public String getLocalizedName() {
		return Messages.translate(getTypeName());
	}

	/** The label of each attribute, by attribute. */
	public Map<AttributeKey, String> getDisplayNames() {
		Map<AttributeKey, String> result = new LinkedHashMap<>();
		getAttributeKeys().forEach(k -> result.put(k, k.getLabel()));
		return result;
	}

	/** The value of each attribute as text, by attribute. */
	public Map<AttributeKey, String> getDisplayValues() {
		Map<AttributeKey, String> result = new LinkedHashMap<>();
		getAttributeKeys().forEach(k -> result.put(k, java.util.Objects.toString(getValue(k), "")));
		return result;
	}

	public java.awt.Color getColor() {
		return color;
	}

	public void setColor(java.awt.Color color) {
		this.color = color;
	}

	/** The colour the item's surfaces are drawn in. */
	public java.awt.Color getMaterialColor() {
		return color;
	}

	/** The frame the item's coordinates are given in: its world transform. */
	public DataFilter getReferenceFrame() {
		return getWorldTransform();
	}

	public void setTransform(DataFilter transform) {
		this.transform = transform;
	}

	public void setVisible(boolean visible) {
		setVisibleState(visible);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}


	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isSnapping() {
		return snapping;
	}

	public void setSnapping(boolean snapping, boolean notify) {
		this.snapping = snapping;
		this.dirty |= notify;
	}

	public long getOptionFlags() {
		return optionFlags;
	}

	public void setOptions(long flags, boolean notify) {
		this.optionFlags = flags;
		this.dirty |= notify;
	}


	public void setStamp(long stamp, boolean notify) {
		this.stamp = stamp;
		this.dirty |= notify;
	}

	public void setModifiedDate(Date modified) {
		setModified(modified);
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public boolean isFilled() {
		return filled;
	}

	public boolean isOutlined() {
		return outlined;
	}

	public float getBaseScale() {
		return scale;
	}

	public void setPosition(Point33 p) {
		if (p != null) position.set(p);
	}

	/** Places the item at the translation of the matrix. */
	public void setPosition(geometry.Matrix42 m) {
		if (m != null) position.set(m.m03, m.m13, m.m23);
	}

	/** Drops the cached bounds (when {@code bounds}) and marks the item changed (when {@code notify}). */
	public void invalidate(boolean bounds, boolean geometry, boolean notify) {
		if (bounds || geometry) {
			localBounds = null;
			worldBounds = null;
		}
		this.dirty |= notify;
	}

	/** The label of each attribute of the item. */
	public Map<AttributeKey, String> createLabelMap() {
		return getDisplayNames();
	}

	public Map<AttributeKey, String> getAllLabels() {
		return createLabelMap();
	}

	public void addLabels(Map<AttributeKey, String> labels) {
		labels.putAll(createLabelMap());
	}

	public Object getState() {
		return state;
	}

	public void setState(int state, boolean notify) {
		this.state = state;
		this.dirty |= notify;
	}

	/** The transform made of the item's position and scale. */
	public DataFilter createTransform() {
		DataFilter m = new DataFilter();
		m.setIdentity();
		m.setScale(scale);
		m.setTranslation(new org.jogamp.vecmath.Vector3f(position));
		return m;
	}

	/** The transform of the item before any edit: its position and scale. */
	public DataFilter getBaseTransform() {
		return createTransform();
	}

	public void select(BasePanel panel) {
		this.selectedIn = panel;
	}

	public Entity2 getRelated() {
		return related;
	}

	public Entity2 getOwner() {
		return owner != null ? owner : this;
	}

	public boolean isExcluded() {
		return disabled || hidden;
	}

	public double getPrimaryFraction() {
		return primaryFraction;
	}

	public double getSecondaryFraction() {
		return secondaryFraction;
	}

	public double getTertiaryFraction() {
		return tertiaryFraction;
	}

	/** Attaches {@code child} under {@code role}. */
	public void attach(String role, Entity2 child, boolean notify) {
		attached.put(role, child);
		if (child != null) child.owner = this;
		this.dirty |= notify;
	}

	/** Ends the construction of this item. */
	public void finish() {
		this.dirty = false;
	}


	@Override
	public Object getBoundElement() {
		return owner != null ? owner : this;
	}

	@Override
	public EditMode[] getEditModes() {
		return isEditable() ? EditMode.values() : new EditMode[] { EditMode.DEFAULT };
	}

	@Override
	public boolean getDrawState(DrawKey key) {
		return drawStates.getOrDefault(key, visible);
	}

	@Override
	public void setDrawState(DrawKey key, boolean value) {
		drawStates.put(key, value);
		if (key == DrawKey.DRAWN) hidden = !value;
	}

	@Override
	public void forEachEntity(Consumer<Entity2> action) {
		action.accept(this);
		for (Entity2 e : attached.values()) {
			if (e != null) e.forEachEntity(action);
		}
	}

	/** The default action of an item: toggles whether it is drawn. */
	@Override
	public void execute() {
		setDrawState(DrawKey.DRAWN, !getDrawState(DrawKey.DRAWN));
	}

	@Override
	public void fill(ItemGroup group, Element2 target) {
		List<MenuItem2> entries = new ArrayList<>();
		ContextMenus.addVisibilityItems(entries, target);
		ContextMenus.addDrawnInMapItems(entries, target);
		group.addItems(entries);
	}

	@Override
	public void finish(boolean success, Object value, double progress) {
		this.dirty = !success;
	}

	/** Makes this item the marked one of its owner. */
	@Override
	public void requestFocus() {
		this.marked = true;
	}

	@Override
	public String toString() {
		return getDisplayName() != null ? getDisplayName() : super.toString();
	}

	/** The part of the item drawn within {@code maxDistance} pixels of (x, y): 0 (its position), or -1; the hit point goes into {@code storeIn}. */
	public int testHit(int x, int y, Filter2 view, Point32 storeIn, double maxDistance) {
		Point33 p = getPosition();
		if (p == null || view == null) {
			return -1;
		}
		Point32 world = new Point32(p);
		if (Intersector.distance(x, y, world, view, maxDistance) == Double.POSITIVE_INFINITY) {
			return -1;
		}
		if (storeIn != null) {
			storeIn.set(world);
		}
		return 0;
	}

	/** The point of that index, or a new point when one is to be {@code add}ed. */
	public Point33 createPoint(int index, boolean add) {
		return add ? new Point33() : getPosition();
	}

	public boolean isSelectable(HandleOverlay overlay, Filter2 view) {
		return isSelectable();
	}

	/** Moves the item to the point (dragging its handle {@code index}); marks it changed when {@code notify}. */
	public void moveTo(HandleOverlay overlay, Filter2 view, Point32 to, int index, Element4 pick, boolean notify) {
		if (to != null) {
			setAnchorPosition(Anchor.CENTER, to, notify);
		}
	}

	/** Places the item so that its anchor lies at the point; marks it changed when {@code notify}. */
	public void setAnchorPosition(Anchor.Key anchor, Point32 point, boolean notify) {
		if (point == null) {
			return;
		}
		setPosition(new Point33(point));
		invalidate(true, false, notify);
	}

	/** Whether another item can be attached to the item under that transform. */
	public boolean canAttach(DataFilter transform) {
		return allowsNeighbors;
	}

	/** A mesh marking the item: its position. */
	public Indicator createIndicator(boolean showOuter, boolean showExtruded, double scale, int iconType,
			double minDiameter, boolean scaleAxis, boolean scaleIndicator) {
		Point33 p = getPosition();
		if (p == null) {
			return null;
		}
		Indicator indicator = new Indicator(this);
		indicator.points = new Point32[] { new Point32(p) };
		indicator.finish();
		return indicator;
	}

	/** Where the ray from the camera meets the item: at its position, within a tenth of a unit. */
	public Cursor2 findIntersection(Point32 origin, Vector3 direction) {
		Point33 p = getPosition();
		return p == null ? null : Picker.pick(origin, direction, new Point32(p), 0.1);
	}

	/** The format revision the item's nested nodes are read and written with. */
	protected int ticks;
	/** Whether the item must be drawn again, and whether a drawing is pending. */
	private final RenderState renderState = new RenderState();

	/** Marks the cached drawing of the item stale, so that it is drawn again. */
	public void refreshCache() {
		renderState.dirty = true;
		markDirty(true);
	}

	public RenderState getRenderState() {
		return renderState;
	}

	/** Takes over the render state of another item, then sets it stale ({@code dirty}) and {@code pending} as asked. */
	public void applyRenderState(RenderState state, boolean dirty, boolean pending) {
		if (state != null) {
			renderState.dirty = state.dirty;
			renderState.pending = state.pending;
		}
		renderState.dirty |= dirty;
		renderState.pending |= pending;
	}

	/** Writes the item's state to the output. */
	public void writeTo(Input output) {
		writeState(output);
	}

	/** Whether the item is part of the selection (the item itself, or a collection holding it), or selected. */
	public boolean isHighlighted(Object selection, boolean hovered, boolean deep) {
		if (selection == this) {
			return true;
		}
		if (selection instanceof java.util.Collection && ((java.util.Collection<?>) selection).contains(this)) {
			return true;
		}
		return isSelected();
	}

	/** The appearance label the item is tinted with: the selected one while it is part of the selection, else none. */
	public String getTint(Object selection) {
		return isHighlighted(selection, false, true) ? "selected" : "";
	}

	/** Where the ray from the origin meets the item (see {@link #findIntersection}). */
	public Cursor2 pick(geometry.Dimensions origin, geometry.Camera direction) {
		return findIntersection(new Point32(origin), direction);
	}

	/** The scene node of the entity for the view, carrying the given entity as its data. */
	public Node3 render(Filter2 filter, Entity2 data) {
		return load(filter, data);
	}

	/** Sets the colour; {@code notify} marks the item changed, {@code refresh} drops its cached bounds. */
	public void setColor(java.awt.Color color, boolean notify, boolean refresh) {
		setColor(color);
		if (refresh) invalidate(true, false, notify);
		else this.dirty |= notify;
	}

	/** Sets the name of the entity's type; marks it changed when {@code notify}. */
	public void setType(String type, boolean notify) {
		this.type = type;
		this.dirty |= notify;
	}
}
