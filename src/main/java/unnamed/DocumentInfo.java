package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The description of a document in the document tree: identity (id, name, title, path), dates, colour and display
 * flags, its parent and child documents, its variables and attributes, its properties keyed by {@link DateKey},
 * and the project, root, context and owner it belongs to.
 */
public class DocumentInfo implements Element7, Document4 {

    /** Sends a document's content somewhere. */
    public interface Exporter {
        void export(Object handle, Context context, boolean async);
    }

    /** The documents opened as views of a document, one per view type. */
    public static class Views {
        private final DocumentInfo owner;
        private final Map<ViewType, DocumentInfo> byType = new LinkedHashMap<>();

        Views(DocumentInfo owner) {
            this.owner = owner;
        }

        public DocumentInfo get(ViewType type) {
            return byType.get(type);
        }

        public void put(ViewType type, DocumentInfo view) {
            byType.put(type, view);
        }

        /** Opens a new view document of the given kind under the document with the given id. */
        public DocumentInfo open(String label, int kind, long parentId, Settings settings) {
            // The id is looked up in the whole tree from the top; when it is not found the view
            // goes under this document's owner.
            DocumentInfo parent = owner.findById(parentId);
            DocumentInfo view = new DocumentInfo(parent != null ? parent : owner);
            view.setTitle(label, false);
            view.name = label;
            view.kind = kind;
            if (settings != null) {
                // Each setting becomes a variable under its key's text.
                for (Map.Entry<Object, Object> e : settings.entrySet()) view.variables.put(String.valueOf(e.getKey()), e.getValue());
            }
            view.getParent().addChild(view);
            return view;
        }
    }

    /**
     * Ids start at 2 and are shared by all documents; the class lock guards every change of this
     * counter.
     */
    private static long nextId = 2;

    private long id;
    private String name = "";
    private String title = "";
    private String comment = "";
    private String lastStatus;
    private Color color = Color.GRAY;
    private Style2 style;
    private long sortOrder;
    private int flags;
    private int index;
    private int kind;
    private Date created = new Date();
    private Date modified;
    private Date timestamp;
    private Path path;
    private boolean hidden, locked, shared, mathDisabled, retained, removable = true, complete = true;
    private boolean autoHeight, grouped, selectable = true, outlined;
    private boolean drawn = true, drawnInMap = true, drawnIn3D = true;
    private float progress;
    private long totalTime;
    private DocumentInfo parent;
    private final List<DocumentInfo> children = new ArrayList<>();
    private final List<BaseItem> items = new ArrayList<>();
    private final List<Entity2> entities = new ArrayList<>();
    private final Map<String, Object> variables = new LinkedHashMap<>();
    private final Attributes2 attributes = new Attributes2();
    private final Map<DateKey, Object> properties = new java.util.HashMap<>();
    private final Views views = new Views(this);
    private Project project;
    private Counter3 owner;
    /** Sends the entities of a document (the handle) into the document of the context. */
    private final Exporter exporter = (handle, target, async) -> {
        // Entities of the handle and of all documents below it are appended (index -1) to the
        // context's document. Nothing happens without a DocumentInfo handle or a target document.
        if (handle instanceof DocumentInfo d && target != null && target.getDocument() != null) d.entities().forEach(e -> target.getDocument().addEntity(e, -1));
    };
    /** What the exporter is handed for this document: the document itself. */
    private final Object handle = this;
    private DocumentRoot root;
    private Context context;
    private Context group;
    private Layer layer;
    private Evaluator evaluator;
    private PackDescriptor descriptor;
    private Entity2 entity;
    private Element2 currentElement;
    private Location location;
    private boolean active;
    private boolean draft;
    private TaskRef taskRef;

    public DocumentInfo() {
        this((DocumentInfo) null);
    }

    /** A new document of the context's project (of none without a context). */
    public DocumentInfo(AppContext3 context) {
        this((DocumentInfo) null);
        this.project = context != null ? context.getProject() : null;
    }

    /** A new document under the parent: of its project, root, evaluator and owner. */
    public static DocumentInfo childOf(DocumentInfo parent) {
        return new DocumentInfo(parent);
    }

    /**
     * A child takes its parent's project, root, evaluator and owner, but not its context or layer.
     * It is not put into the parent's children; addChild does that.
     */
    private DocumentInfo(DocumentInfo parent) {
        synchronized (DocumentInfo.class) {
            this.id = nextId++;
        }
        this.parent = parent;
        if (parent != null) {
            this.project = parent.project;
            this.root = parent.root;
            this.evaluator = parent.evaluator;
            this.owner = parent.owner;
        }
    }

    /** A new document for the file under the given view document. */
    public static DocumentInfo create(DocumentInfo view, Path path) {
        DocumentInfo info = new DocumentInfo(view);
        info.setPath(path);
        info.setName(path.getFileName() != null ? path.getFileName().toString() : path.toString(), false);
        if (view != null) view.addChild(info);
        return info;
    }

    /** The document of the given file in the tree of base (base itself included), or null. */
    public static DocumentInfo forPath(DocumentInfo base, Path path) {
        if (base == null || path == null) return null;
        // Paths are compared absolute and normalized; the search is depth first and the first
        // match wins.
        if (base.path != null && base.path.toAbsolutePath().normalize().equals(path.toAbsolutePath().normalize())) return base;
        for (DocumentInfo child : base.children) {
            DocumentInfo found = forPath(child, path);
            if (found != null) return found;
        }
        return null;
    }

    /** True for the items where selection stops going up the tree: the roots of the tree. */
    public static boolean isBoundary(TreeItem item) {
        return item != null && item.getParent() == null;
    }

    public static DocumentInfo fromSettings(Settings settings) {
        DocumentInfo info = new DocumentInfo();
        // The constructor has already taken a fresh id; the stored one replaces it.
        info.id = settings.getLong("id", info.id);
        synchronized (DocumentInfo.class) {
            // The counter moves past a loaded id so new documents never reuse it: id 7 with
            // counter 5 sets the counter to 8.
            if (info.id >= nextId) nextId = info.id + 1;
        }
        info.name = settings.getString("name", "");
        info.title = settings.getString("title", "");
        info.comment = settings.getString("comment", "");
        info.index = settings.getInt("index", 0);
        info.kind = settings.getInt("kind", 0);
        info.hidden = settings.getBoolean("hidden", false);
        long created = settings.getLong("created", 0L);
        // A stored 0 counts as absent, so the creation time of this load is kept.
        if (created != 0L) info.created = new Date(created);
        long modified = settings.getLong("modified", 0L);
        if (modified != 0L) info.modified = new Date(modified);
        int rgb = settings.getInt("color", Color.GRAY.getRGB());
        // The stored value comes from getRGB and includes alpha, so alpha is read back too.
        info.color = new Color(rgb, true);
        return info;
    }

    public Settings toSettings() {
        Settings settings = new Settings();
        settings.putValue("id", Long.valueOf(id));
        settings.putValue("name", name);
        settings.putValue("title", title);
        settings.putValue("comment", comment);
        settings.putValue("index", Integer.valueOf(index));
        settings.putValue("kind", Integer.valueOf(kind));
        settings.putValue("hidden", Boolean.valueOf(hidden));
        settings.putValue("created", Long.valueOf(created.getTime()));
        if (modified != null) settings.putValue("modified", Long.valueOf(modified.getTime()));
        settings.putValue("color", Integer.valueOf(color.getRGB()));
        // The parent is stored only as its id; fromSettings does not read it back.
        if (parent != null) settings.putValue("parent", Long.valueOf(parent.id));
        return settings;
    }

    DocumentInfo findById(long wanted) {
        // Searches the whole tree from its top, not only below this document.
        DocumentInfo top = getDocument();
        return top.find(wanted);
    }

    private DocumentInfo find(long wanted) {
        if (id == wanted) return this;
        for (DocumentInfo child : children) {
            DocumentInfo found = child.find(wanted);
            if (found != null) return found;
        }
        return null;
    }

    public long getId() { return id; }

    public Object getRootKey() { return Long.valueOf(getDocument().id); }

    public String getName() { return name; }

    public void setName(String name) { setName(name, true); }

    public void setName(String name, boolean notify) {
        this.name = name;
        // With notify, the modified date is set to now.
        if (notify) touch();
    }

    public String getTitle() { return title; }

    public void setTitle(String title, boolean notify) {
        this.title = title;
        if (notify) touch();
    }

    /** What a user sees: the title, or the name when there is no title. */
    public String getLabel() { return title != null && !title.isEmpty() ? title : getName(); }

    public String getComment() { return comment; }


    public String getLastStatus() { return lastStatus; }


    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color; }

    public void setStyle(Style2 style) { this.style = style; }

    public Style2 getStyle() { return style; }

    /** A bevel is drawn for documents with a style of their own. */
    public boolean needsBevel() { return style != null; }

    /** Transparency applies to coloured documents whose colour is not fully opaque or that hold children. */
    public boolean supportsTransparency() { return color != null && (color.getAlpha() < 255 || !children.isEmpty()); }


    public void setSortOrder(long sortOrder) { this.sortOrder = sortOrder; }


    public void setFlags(int flags) { this.flags = flags; }

    public int getIndex() { return index; }

    public int getKind() { return kind; }

    public Date getCreated() { return created; }

    public void setCreated(Date created) { this.created = created; }

    public Date getModified() { return modified; }

    public void setModified(Date modified, boolean notify) {
        this.modified = modified;
        if (notify) touch();
    }

    /**
     * Falls back to the creation date for a document never modified.
     */
    public Date getModifiedDate() { return modified != null ? modified : created; }

    public Date getLastModified() { return getModifiedDate(); }

    public boolean isDraft() { return draft; }


    public TaskRef getTaskRef() { return taskRef; }


    public void setModifiedDate(Date modified, boolean notify) { setModified(modified, notify); }


    public void setTimestamp(Date timestamp, boolean notify) {
        this.timestamp = timestamp;
        if (notify) touch();
    }

    private void touch() {
        this.modified = new Date();
    }

    public Path getPath() { return path; }

    public void setPath(Path path) { this.path = path; }

    public Location getLocation() { return location; }

    private Basis structure = new Basis();

    /** The frame of the document's structure (its origin and axes in its parent's space). */
    public Basis getStructure() { return structure; }


    /** The frame whose axes the step edits of the document follow: that of its structure. */
    public Basis getBasis() { return structure; }

    private static DocumentInfo editing;
    private Element editedElement;
    private EditMode editMode = EditMode.DEFAULT;
    private Action2 editTarget;

    /** Starts an edit of the element of the document in the given mode, aimed at the target (a handle) if any. */
    public void beginEdit(Element element, EditMode mode, Action2 target) {
        editedElement = element;
        editMode = mode;
        editTarget = target;
        // The edit is held statically: one edit at a time across all documents, and starting
        // another replaces it.
        editing = this;
    }


    /**
     * Moves the document's structure by the amount along the axis (TRANSLATE), or turns it by the amount, in
     * radians, about the axis through its origin (ROTATE).
     */
    public void applyOffset(Element element, geometry.Camera axis, double amount, Selection selection) {
        // An element other than the one being edited starts a new edit that keeps the mode and
        // target.
        if (element != editedElement) beginEdit(element, editMode, editTarget);
        org.jogamp.vecmath.Matrix4d m = structure.toMatrix4d();
        if (editMode == EditMode.ROTATE) {
            org.jogamp.vecmath.Vector3d origin = new org.jogamp.vecmath.Vector3d();
            // get(Vector3d) reads the translation. It is cleared before the turn and put back
            // after, so the structure turns about its own origin, not the parent's.
            m.get(origin);
            org.jogamp.vecmath.Matrix4d turn = new org.jogamp.vecmath.Matrix4d();
            turn.set(new org.jogamp.vecmath.AxisAngle4d(axis.x, axis.y, axis.z, amount));
            m.setTranslation(new org.jogamp.vecmath.Vector3d());
            m.mul(turn, m);
            m.setTranslation(origin);
        } else if (editMode == EditMode.TRANSLATE) {
            org.jogamp.vecmath.Vector3d origin = new org.jogamp.vecmath.Vector3d();
            m.get(origin);
            // The origin moves by amount times the axis, so the axis length scales the move: axis
            // (2, 0, 0) and amount 3 move x by 6.
            origin.scaleAdd(amount, new org.jogamp.vecmath.Vector3d(axis.x, axis.y, axis.z), origin);
            m.setTranslation(origin);
        } else {
            // Other modes change nothing, not even the modified date.
            return;
        }
        structure.copyFrom(new Basis(m));
        touch();
    }

    /** Ends the edit under way of the element; with notify, the listeners of its document hear that it moved. */
    public static void commitEdit(Element element, SelectionResult state, boolean notify) {
        DocumentInfo document = editing;
        // Only the element being edited ends the edit; any other call does nothing.
        if (document == null || document.editedElement != element) return;
        editing = null;
        document.editedElement = null;
        if (notify) document.fireEvent(ArtifactEvent.MATRIX_MODIFIED, true);
    }


    public boolean isHidden() { return hidden; }

    public void setLocked(boolean locked) { this.locked = locked; }

    /** The loader that read the document, if any. */
    private Flags3 loader;


    public void setLoader(Flags3 loader) { this.loader = loader; }

    public boolean isLocked() { return locked; }

    public boolean isShared() { return shared; }

    public void setMathDisabled(boolean mathDisabled) { this.mathDisabled = mathDisabled; }


    public void setRetained(boolean retained) { this.retained = retained; }


    public boolean isRemovable() { return removable; }

    public float getProgress() { return progress; }


    public boolean isComplete() { return complete; }

    public long getTotalTime() { return totalTime; }


    public Boolean isAutoHeight() { return autoHeight; }

    public Boolean isGrouped() { return grouped; }

    public Boolean isSelectable() { return selectable; }

    public Boolean isOutlined() { return outlined; }

    /** Sets the display flags; a null leaves that flag as it is. With deep the children get them too. */
    public void updateFlags(Boolean autoHeight, Boolean grouped, Boolean selectable, Boolean outlined, Boolean hidden, boolean deep) {
        if (autoHeight != null) this.autoHeight = autoHeight;
        if (grouped != null) this.grouped = grouped;
        if (selectable != null) this.selectable = selectable;
        if (outlined != null) this.outlined = outlined;
        if (hidden != null) this.hidden = hidden;
        if (deep) {
            // The same nullable values go down, so a null leaves that flag unchanged in the
            // children too.
            for (DocumentInfo child : children) child.updateFlags(autoHeight, grouped, selectable, outlined, hidden, true);
        }
    }

    /** Sets a drawing flag; with deep the children get it too. */
    public void setFlag(DrawKey key, Boolean value, boolean deep) {
        // A null value changes nothing, in this document or below it.
        if (value == null) return;
        switch (key) {
            case DRAWN: drawn = value; break;
            case DRAWN_IN_MAP: drawnInMap = value; break;
            case DRAWN_IN_3D: drawnIn3D = value; break;
            default: break;
        }
        if (deep) {
            for (DocumentInfo child : children) child.setFlag(key, value, true);
        }
    }


    public boolean isDrawnInMap() { return drawnInMap; }

    public boolean isDrawnIn3D() { return drawnIn3D; }

    /** Whether the document is drawn in the given view: a 3D view, a map, or else anywhere. */
    public boolean isDrawnIn(AudioDevice view) {
        // The 3D check comes first, so a view of both kinds counts as 3D.
        if (view instanceof ActiveDocument) return drawnIn3D;
        if (view instanceof SceneNode) return drawnInMap;
        return drawn;
    }

    /** A document can be drawn when it is not hidden and is drawn somewhere. */
    public boolean isAvailable() { return !hidden && drawn && (drawnInMap || drawnIn3D); }

    public DocumentInfo getParent() { return parent; }

    /** The top document of this tree. */
    public DocumentInfo getDocument() {
        DocumentInfo top = this;
        while (top.parent != null) top = top.parent;
        return top;
    }

    public void addChild(DocumentInfo child) {
        // The child's link always moves here; its former parent's children list is not touched
        // here.
        child.parent = this;
        if (!children.contains(child)) children.add(child);
    }

    public int getChildCount() { return children.size(); }

    public DocumentInfo getChild(int i) { return children.get(i); }

    public List<DocumentInfo> getContent() { return children; }

    /** The number of items and child documents held. */
    public long size() { return items.size() + children.size(); }


    public void forEachItem(Consumer<BaseItem> action) {
        // Iterates a copy so the action may add or remove items without a
        // ConcurrentModificationException.
        for (BaseItem item : new ArrayList<>(items)) action.accept(item);
    }

    /** Each child document and, below them, theirs. */
    public void forEachNested(Consumer<DocumentInfo> action) {
        for (DocumentInfo child : new ArrayList<>(children)) {
            action.accept(child);
            child.forEachNested(action);
        }
    }

    public void addEntity(Entity2 entity) { entities.add(entity); }

    /** The entities of the document and of the documents below it. */
    public java.util.stream.Stream<Entity2> entities() {
        // This document's entities come first, then each child's in tree order.
        return java.util.stream.Stream.concat(new ArrayList<>(entities).stream(), children.stream().flatMap(DocumentInfo::entities));
    }

    /** Inserts the entity at the index; a negative or too large index adds it at the end. */
    public void addEntity(Entity2 entity, int index) {
        // With 3 entities, index 3 appends as the last; -1 or 5 also append.
        if (index >= 0 && index <= entities.size()) entities.add(index, entity);
        else entities.add(entity);
    }

    /** Takes the entity out of this document; whether it was held. */
    public boolean removeEntity(Entity2 entity) { return entities.remove(entity); }

    public void forEachEntity(Consumer<Entity2> action) {
        for (Entity2 e : new ArrayList<>(entities)) action.accept(e);
    }

    /** Each variable of this document. */
    public void forEachElement(Consumer<Map.Entry<String, Object>> action) {
        for (Map.Entry<String, Object> e : new ArrayList<>(variables.entrySet())) action.accept(e);
    }

    public Map<String, Object> getVariables() { return variables; }

    public Attributes2 getAttributes() { return attributes; }

    public Object get(DateKey key) { return properties.get(key); }

    public String getString(DateKey key) {
        Object value = properties.get(key);
        return value != null ? value.toString() : null;
    }

    public String getProperty(DateKey key) { return getString(key); }

    private final Map<PropertyKey, Object> propertyValues = new java.util.HashMap<>();

    /** Sets a document property; null clears it. */
    public void set(PropertyKey key, Object value) {
        if (value == null) propertyValues.remove(key); else propertyValues.put(key, value);
        // Marks the document modified even when the value did not change.
        touch();
    }


    /** Sets the changed properties of the item change on the document; listeners hear of it if notify. */
    public void apply(ItemChange change, boolean notify) {
        change.getValues().forEach(this::set);
        // The event does not go to the children.
        if (notify) fireEvent(ArtifactEvent.ITEM_MODIFIED, false);
    }

    /** Sets a named attribute of the document; listeners hear of it if notify. */
    public void setAttribute(String key, Object value, boolean notify) {
        attributes.put(key, value);
        if (notify) touch();
    }

    public void setAttribute(PropertyKey key, Object value) { set(key, value); }

    public void setField(DateKey key, Object value, boolean notify) {
        properties.put(key, value);
        if (notify) touch();
    }

    /** Notes where the document was exported to and for which request. */
    public void setExportResult(ExportStatus status, String file, String source, String recipient, String requestId) {
        lastStatus = String.valueOf(status);
        variables.put("exportFile", file);
        variables.put("exportSource", source);
        variables.put("exportRecipient", recipient);
        variables.put("exportRequest", requestId);
        touch();
    }

    public void fireEvent(ArtifactEvent event, boolean deep, Scope scope) {
        // Without a root no listener hears the event.
        if (root != null) root.fire(event, this, deep, scope);
    }

    public void fireEvent(ArtifactEvent event, boolean deep) {
        fireEvent(event, deep, Scope.locally);
    }

    private final Map<ViewType, UpdateState> viewStates = new java.util.EnumMap<>(ViewType.class);

    /** The update state shown for the document in the view. */
    public void setState(UpdateState state, ViewType view) {
        viewStates.put(view, state);
        touch();
    }


    public Views getViews() { return views; }

    public Project getProject() { return project; }

    public void setProject(Project project) { this.project = project; }


    public Counter3 getOwner() { return owner; }

    public void setOwner(Counter3 owner) { this.owner = owner; }

    public Exporter getExporter() { return exporter; }


    public Object getHandle() { return handle; }


    public DocumentRoot getRoot() { return root; }

    /**
     * The root also serves as the evaluator.
     */
    public void setRoot(DocumentRoot root) { this.root = root; this.evaluator = root; }

    public DocumentRoot getEvents() { return getDocument().root; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public Context getRootContext() { return getDocument().context; }

    public Context getGroup() { return group; }

    public void setGroup(Context group) { this.group = group; }

    /** The layer the document's entities are drawn on: its own, made when first asked for. */
    public Layer getLayer() {
        // Made on first call and kept for later ones.
        if (layer == null) layer = new Layer(this);
        return layer;
    }

    public void setLayer(Layer layer) { this.layer = layer; }

    public Evaluator getEvaluator() { return evaluator; }


    public PackDescriptor getDescriptor() { return descriptor; }


    public Entity2 getEntity() { return entity; }


    public Element2 getCurrentElement() { return currentElement; }


    /** Makes this the active document of its tree. */
    public void activate() {
        DocumentInfo top = getDocument();
        // The whole tree is cleared first, so only one document in it stays active.
        top.clearActive();
        active = true;
    }

    private void clearActive() {
        active = false;
        for (DocumentInfo child : children) child.clearActive();
    }


    @Override
    public String toString() { return getLabel(); }

    /** The style of the document; that of the nearest document above it that has one when {@code inherited}. */
    public Style2 getStyle(boolean inherited) {
        // Walks up the parents until one has a style; the top's own style, possibly null, ends the
        // walk.
        if (!inherited || getStyle() != null || getParent() == null) return getStyle();
        return getParent().getStyle(true);
    }

    // The document as an object placed in the scene (the entries of the timeline move it): its structure's frame.
    private Settings binding;

    @Override
    public String getCode() { return String.valueOf(kind); }

    @Override
    public Object getAttribute(String key) { return attributes.get(key); }

    @Override
    public void setAttribute(String key, String value, boolean notify) { setAttribute(key, (Object) value, notify); }

    @Override
    public Settings getSettings() { return toSettings(); }

    @Override
    public Settings getBinding() { return binding; }

    @Override
    public DataFilter getFilter() {
        DataFilter filter = new DataFilter(structure);
        filter.set(getMatrix());
        return filter;
    }

    @Override
    public Placement getPlacement() { return structure::getOrigin; }

    @Override
    public geometry.Matrix42 getMatrix() { return structure.getMatrix(); }

    @Override
    public geometry.Matrix42 getTransform() { return getMatrix(); }

    /** The frame in the world: the parent's frame followed by this document's own. */
    @Override
    public geometry.Matrix42 getWorldMatrix() {
        // The top starts from identity; m.mul appends this frame, so points pass through this
        // frame first and then the parent's. A parent moving x by 5 over a child moving x by 1
        // puts the child's origin at x 6.
        geometry.Matrix42 m = parent != null ? parent.getWorldMatrix() : new geometry.Matrix42();
        if (parent == null) m.setIdentity();
        m.mul(getMatrix());
        return m;
    }

    @Override
    public geometry.Matrix42 getGlobalTransform() { return getWorldMatrix(); }

    @Override
    public geometry.Point32 computePoint(geometry.Point32 local) {
        org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(local.x, local.y, local.z);
        // The full world matrix, translation included, is applied to the point.
        new org.jogamp.vecmath.Matrix4d(getWorldMatrix()).transform(p);
        return new geometry.Point32(p.x, p.y, p.z);
    }

    @Override
    public void setPosition(geometry.Point32 position) { structure.setOrigin(position); touch(); }

    @Override
    public void setTransform(geometry.Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
        this.binding = binding;
        // The whole frame is replaced by the matrix; the binding is kept for getBinding.
        structure.set(new Basis(matrix));
        if (notify) touch();
    }

    @Override
    public geometry.Matrix42 applyTransform(geometry.Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
        org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d();
        // The result is matrix times current frame, so the given matrix acts after the current
        // frame, in the parent's space.
        m.mul(matrix, structure.toMatrix4d());
        setTransform(new geometry.Matrix4(m), binding, notify, translate, rotate, scale);
        return getMatrix();
    }

    @Override
    public void applyTransform(geometry.Bounds bounds, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale) {
        applyTransform(new geometry.Matrix4(bounds), binding, notify, translate, rotate, scale);
    }
}
