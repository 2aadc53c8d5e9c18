package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import geometry.Bounds;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Base of the view panels (3D view, point of view, model view): the view mode, its state flags and listeners.
 */
public abstract class AudioDevice extends JPanel {

    public static boolean debug;
    public static boolean vsync = true;

    private static String[] names = new String[0];
    private static String[] options = new String[0];
    private static String[] flags = new String[0];
    private static String[] deviceNames = new String[0];

    protected final Object context;
    /** The application context the view belongs to, when it was made with one. */
    protected final AppContext3 app;
    protected final ViewMode viewMode;
    private final boolean local;
    private final boolean animated;
    private boolean upToDate;
    private boolean modified;
    private boolean dirty;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final List<AudioDevice> linked = new CopyOnWriteArrayList<>();
    private final List<EventType2> events = new CopyOnWriteArrayList<>();
    private final Transform3D viewTransform = new Transform3D();
    private final List<Element4> stations = new ArrayList<>();
    private int stationIndex = -1;
    private boolean stationsShown = true;
    private boolean pointCloudShown = true;
    private boolean toggled;
    private Projection projection = Projection.PERSPECTIVE;
    private Mode2 mode = Mode2.AUTOMATIC;
    private Color borderColor = Color.GRAY;
    private DesignerPanel designerPanel;
    private DocumentModel documentModel;
    private String version = "";
    private List<?> vertices = new ArrayList<>();
    private double fieldOfView = Math.PI / 4;
    private double distance = 10.0;
    private double zoom = 1.0;
    private int scale = 1;
    private double stepSize = 1.0;

    protected AudioDevice(Object context, boolean local, boolean animated, ViewMode viewMode) {
        this.context = context;
        this.app = context instanceof AppContext3 a ? a : null;
        this.local = local;
        this.animated = animated;
        this.viewMode = viewMode;
    }

    public static String[] getNames() { return names; }
    public static void setNames(String[] n) { names = n; }
    public static String[] getOptions() { return options; }
    public static String[] getFlags() { return flags; }
    public static String[] getDeviceNames() { return deviceNames; }

    public static DisplayMode parseDisplayMode(String text) {
        for (DisplayMode m : DisplayMode.values()) {
            if (m.toString().equalsIgnoreCase(text) || m.name().equalsIgnoreCase(text)) return m;
        }
        return DisplayMode.DEFAULT;
    }

    /** Shows the items as a context popup menu. */
    public static JPopupMenu show(ItemGroup items, Component invoker, int x, int y) {
        return show(new ContextPopupMenu(items), invoker, x, y);
    }

    public static JPopupMenu show(JPopupMenu menu, Component invoker, int x, int y) {
        if (menu != null && invoker != null && invoker.isShowing()) menu.show(invoker, x, y);
        return menu;
    }

    public Object getContext() { return context; }
    public boolean isLocal() { return local; }
    public boolean isAnimated() { return animated; }
    public boolean isUpToDate() { return upToDate; }
    public void setUpToDate(boolean upToDate) { this.upToDate = upToDate; if (!upToDate) repaint(); }
    public boolean isModified() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; if (dirty) repaint(); }
    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void addContextListener(Object listener) { listeners.add(listener); }

    public ViewMode getViewMode() { return viewMode; }
    public ViewMode getViewKind() { return viewMode; }

    /** Whether this view can take over the state of the other view (another view of the same kind). */
    public boolean canEnter(AudioDevice other) { return other != null && other != this && other.getViewMode() == viewMode; }

    /** Moves the view by the given number of steps along its right, up and forward axes. */
    public void moveView(int right, int up, int forward) {
        Vector3d step = new Vector3d(right * stepSize, up * stepSize, -forward * stepSize);
        Transform3D move = new Transform3D();
        move.setTranslation(step);
        viewTransform.mul(move);
        setUpToDate(false);
    }
    /** The view's transform (view to world) as a matrix. */
    public Bounds getViewTransform() { Bounds m = new Bounds(); viewTransform.get(m); return m; }
    public void setViewTransform(Matrix4d matrix) { viewTransform.set(matrix); setUpToDate(false); }

    /** Writes the view's position into {@code offset} and its viewing direction into {@code direction} (each if given). */
    public void getViewParameters(Matrix4d rotation, Tuple3d offset, Tuple3d direction, Tuple3d up) {
        Bounds m = getViewTransform();
        if (rotation != null) { rotation.set(m); rotation.setTranslation(new Vector3d()); }
        if (offset != null) offset.set(m.m03, m.m13, m.m23);
        if (direction != null) direction.set(-m.m02, -m.m12, -m.m22);
        if (up != null) up.set(m.m01, m.m11, m.m21);
    }
    /** Turns the view to look at the scene from the given side, keeping its position. */
    public void setViewDirection(FaceDirection direction) {
        Vector3d position = new Vector3d();
        viewTransform.get(position);
        Transform3D turn = new Transform3D();
        if (direction == FaceDirection.UP) turn.rotX(-Math.PI / 2);
        else if (direction == FaceDirection.DOWN) turn.rotX(Math.PI / 2);
        else turn.rotY(Math.toRadians(direction.getHeading()));
        turn.setTranslation(position);
        viewTransform.set(turn);
        setUpToDate(false);
    }
    public void resetView() { viewTransform.setIdentity(); zoom = 1.0; setUpToDate(false); }

    public double getStepSize() { return stepSize; }
    public void setStepSize(double stepSize) { this.stepSize = stepSize; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getFieldOfView() { return fieldOfView; }
    public void setFieldOfView(double fieldOfView) { this.fieldOfView = fieldOfView; setUpToDate(false); }
    public double getPixelWidth() { return Math.max(1, getWidth()); }
    public double getZoom() { return zoom; }
    public void setZoom(double zoom) { this.zoom = zoom; setUpToDate(false); }
    public int getScale() { return scale; }
    public void setScale(Integer scale) { this.scale = scale == null ? 1 : scale; setUpToDate(false); }
    public Projection getProjection() { return projection; }
    public void setProjection(Projection projection) { this.projection = projection; setUpToDate(false); }
    public Mode2 getMode() { return mode; }
    public void setMode(Mode2 mode) { this.mode = mode; }
    public Color getBorderColor() { return borderColor; }
    public void setBorderColor(Color color) { this.borderColor = color; }
    public Window getFrame() { return SwingUtilities.getWindowAncestor(this); }
    public DesignerPanel getDesignerPanel() { return designerPanel; }
    public void setDesignerPanel(DesignerPanel panel) { this.designerPanel = panel; }
    public DocumentModel getDocumentModel() { return documentModel; }
    public void setDocumentModel(DocumentModel model) { this.documentModel = model; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isToggled() { return toggled; }
    public void setToggled(boolean toggled) { this.toggled = toggled; }
    public List<?> getVertices() { return vertices; }
    public void setVertices(List<?> vertices, boolean refresh) { this.vertices = vertices == null ? new ArrayList<>() : vertices; if (refresh) setUpToDate(false); }

    public boolean isPointCloudShown() { return pointCloudShown; }
    public void setPointCloudShown(boolean shown) { this.pointCloudShown = shown; setUpToDate(false); }
    public boolean isStationsShown() { return stationsShown; }
    public void setStationsShown(boolean shown, boolean refresh) { this.stationsShown = shown; if (refresh) setUpToDate(false); }
    public void setStations(List<Element4> list) { stations.clear(); if (list != null) stations.addAll(list); stationIndex = stations.isEmpty() ? -1 : 0; }
    public Element4 getCurrentElement() { return stationIndex < 0 || stationIndex >= stations.size() ? null : stations.get(stationIndex); }
    public void showNextStation() { if (!stations.isEmpty()) { stationIndex = (stationIndex + 1) % stations.size(); setUpToDate(false); } }
    public void showPreviousStation() { if (!stations.isEmpty()) { stationIndex = (stationIndex - 1 + stations.size()) % stations.size(); setUpToDate(false); } }

    /** Links another view to this one: the scene of the one shows in the other. */
    public void link(AudioDevice other) { if (other != null && !linked.contains(other)) linked.add(other); }
    public void unlink(AudioDevice other) { linked.remove(other); }
    public boolean isLinkedTo(AudioDevice other) { return linked.contains(other); }

    /** The group that shows this view's scene in the other view: the previous group while it is up to date, else a new one. */
    public BranchGroup buildGroup(AudioDevice target, BranchGroup previous) {
        if (!isLinkedTo(target)) return null;
        if (previous != null && isUpToDate()) return previous;
        BranchGroup group = new BranchGroup();
        group.setCapability(BranchGroup.ALLOW_DETACH);
        return group;
    }

    /** Queues an event for this view and marks it for redrawing. */
    public void dispatch(EventType2 event) { events.add(event); setUpToDate(false); }
    public List<EventType2> takeEvents() { List<EventType2> list = new ArrayList<>(events); events.clear(); return list; }

    /** A picture of the view as it is shown now. */
    public static class Snapshot {
        private final java.awt.image.BufferedImage image;

        public Snapshot(java.awt.image.BufferedImage image) { this.image = image; }

        public java.awt.image.BufferedImage getImage() { return image; }
    }

    /** Paints the view into an image of its size. */
    public Snapshot getSnapshot() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        paint(g);
        g.dispose();
        return new Snapshot(image);
    }

    /** The camera of the view: where it stands, from the view transform. */
    public class ViewCamera {
        /** The position, written into {@code into} if given. */
        public geometry.Point32 getPosition(geometry.Point32 into) {
            Bounds m = getViewTransform();
            geometry.Point32 p = into != null ? into : new geometry.Point32();
            p.set(m.m03, m.m13, m.m23);
            return p;
        }
    }

    private final ViewCamera camera = new ViewCamera();

    public ViewCamera getCamera() { return camera; }

    /** Zooms to the given zoom factor around the focus. */
    public void zoomTo(Object focus, double zoom, boolean animate) {
        setZoom(zoom);
    }

    private static int panelCount;
    /** The number of this panel among the panels made so far. */
    protected final int panelId = ++panelCount;
    protected boolean supportsCamera = true;
    protected boolean debugEnabled;
    private boolean open;
    private boolean active;
    private boolean locked;
    private boolean loading;
    private boolean readOnly;
    private boolean planar;
    private boolean cameraEnabled = true;
    private boolean gridEnabled;
    private boolean snapEnabled;
    private boolean hoverEnabled;
    private boolean lodEnabled;
    private boolean focused;
    private Project project;
    private Color backgroundColor = Color.BLACK;
    private final List<String> backHistory = new ArrayList<>();
    private final List<String> forwardHistory = new ArrayList<>();

    /** Tells the listeners that take events of the view about the event. */
    protected void fireEvent(EventType2 event) {
        for (Object l : listeners) {
            if (l instanceof java.util.function.Consumer<?> c) ((java.util.function.Consumer<Object>) c).accept(event);
        }
        dispatch(event);
    }

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) {
        boolean old = this.open;
        this.open = open;
        if (old != open) fireEvent(open ? EventType2.EVT_TYPE_OPEN : EventType2.EVT_TYPE_CLOSE);
    }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; repaint(); }
    public void startLoading() { setLoading(true); }
    public boolean isReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean isPlanar() { return planar; }
    public void setPlanar(boolean planar) { this.planar = planar; }
    public boolean isCameraEnabled() { return cameraEnabled; }
    public void setCameraEnabled(boolean enabled) { this.cameraEnabled = enabled; }
    public boolean isCameraLocked() { return locked; }
    public void setGridEnabled(boolean enabled) { this.gridEnabled = enabled; setUpToDate(false); }
    public boolean isGridEnabled() { return gridEnabled; }
    public void setSnapEnabled(boolean enabled) { this.snapEnabled = enabled; }
    public boolean isSnapEnabled() { return snapEnabled; }
    public void setHoverEnabled(boolean enabled) { this.hoverEnabled = enabled; }
    public boolean isHoverEnabled() { return hoverEnabled; }
    public void setLodEnabled(boolean enabled) { this.lodEnabled = enabled; setUpToDate(false); }
    public boolean isLodEnabled() { return lodEnabled; }
    public boolean isFocusState() { return focused; }
    public void setFocusState(boolean focused) { this.focused = focused; repaint(); }
    public Project getProject() { return project; }
    public void setProject(Project project) { this.project = project; setUpToDate(false); }
    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color color) { this.backgroundColor = color; repaint(); }

    /** The kind of the view, as shown to the user. */
    public String getTypeName() { return typeName != null ? typeName : getClass().getSimpleName(); }
    /** Whether the view reads the named setting. */
    public boolean hasSetting(String key) { return false; }
    public boolean isScanMode() { return false; }
    /** The up direction of the view. */
    public geometry.Vector3 getUpVector() { Bounds m = getViewTransform(); return new geometry.Vector3(m.m01, m.m11, m.m21); }

    /** Called when the view is shown: redraws it. */
    public void refreshOnShow(boolean reload) { setUpToDate(false); }
    public void scheduleRepaint() { repaint(); }
    public void syncView() { setUpToDate(false); }
    /** Called when the view is released or removed: stops listening. */
    public void onRelease() { setActive(false); }
    public void onRemove() { listeners.clear(); setOpen(false); }

    /** Visited places, the latest last; moving in the history shifts entries between the two lists. */
    public void addHistory(String place) { backHistory.add(place); forwardHistory.clear(); fireEvent(EventType2.EVT_TYPE_HISTORY_CHANGE); }
    public String[] getBackHistory() { return backHistory.toArray(new String[0]); }
    public String[] getForwardHistory() { return forwardHistory.toArray(new String[0]); }
    public void moveHistory(int steps) {
        for (int i = 0; i < steps && !forwardHistory.isEmpty(); i++) backHistory.add(forwardHistory.remove(0));
        for (int i = 0; i > steps && !backHistory.isEmpty(); i--) forwardHistory.add(0, backHistory.remove(backHistory.size() - 1));
        fireEvent(EventType2.EVT_TYPE_HISTORY_CHANGE);
    }

    protected boolean keyNavEnabled = true;
    protected java.awt.event.ComponentListener resizeListener;
    private boolean antialias = true;
    private boolean opaqueView = true;
    private boolean focusEnabled = true;
    private boolean cursorVisible = true;
    private boolean transparent;
    private boolean rotatable = true;
    private boolean zoomable = true;
    private boolean panEnabled = true;
    private boolean gridVisible = true;
    private String typeName;
    private String viewTitle;
    private javax.swing.JComponent footer;

    public AppContext3 getApplication() { return app != null ? app : AppContext3.getInstance(); }
    public App getAppContext() { return context instanceof App a ? a : App.getInstance(); }

    public boolean isAntialias() { return antialias; }
    public void setAntialias(boolean antialias) { this.antialias = antialias; setUpToDate(false); }
    public boolean isOpaqueView() { return opaqueView; }
    public void setOpaqueView(boolean opaque) { this.opaqueView = opaque; setOpaque(opaque); }
    public boolean isFocusEnabled() { return focusEnabled; }
    public void setFocusEnabled(boolean enabled) { this.focusEnabled = enabled; setFocusable(enabled); }
    public boolean isCursorVisible() { return cursorVisible; }
    public void setCursorVisible(boolean visible) { this.cursorVisible = visible; repaint(); }
    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean transparent) { this.transparent = transparent; setUpToDate(false); }
    public boolean isRotatable() { return rotatable; }
    public void setRotatable(boolean rotatable) { this.rotatable = rotatable; }
    public boolean isZoomable() { return zoomable; }
    public void setZoomable(boolean zoomable) { this.zoomable = zoomable; }
    public boolean isPanEnabled() { return panEnabled; }
    public void setPanEnabled(boolean enabled) { this.panEnabled = enabled; }
    public boolean isGridVisible() { return gridVisible; }
    public void setGridVisible(boolean visible) { this.gridVisible = visible; setUpToDate(false); }
    public void setTypeName(String name) { this.typeName = name; }
    public String getViewTitle() { return viewTitle; }
    public void setViewTitle(String title) { this.viewTitle = title; }
    public javax.swing.JComponent getFooter() { return footer; }
    public void setFooter(javax.swing.JComponent footer) { this.footer = footer; }

    protected java.awt.Point position = new java.awt.Point();
    private boolean attached;
    private Project attachedProject;
    private boolean flagState;
    private java.util.concurrent.ExecutorService executor;

    /** Whether the view has finished loading. */
    public boolean isReady() { return !isLoading(); }

    /** Attaches the view to the project (the view's own project when null). */
    public void attachProject(Project p) {
        attachedProject = p != null ? p : getProject();
        attached = true;
        setUpToDate(false);
    }

    /** Detaches the view from the project (from any when null). */
    public void detachProject(Project p) {
        if (p == null || p == attachedProject) {
            attached = false;
            attachedProject = null;
        }
    }

    public boolean isAttached() { return attached; }
    public Project getAttachedProject() { return attachedProject; }
    public boolean getFlagState() { return flagState; }
    public void setFlagState(boolean flagged) { this.flagState = flagged; repaint(); }

    /** Names the view; tells the property listeners if asked. */
    public void applyLabel(String label, boolean notify) {
        String old = viewTitle;
        viewTitle = label;
        setName(label);
        if (notify) firePropertyChange("label", old, label);
    }

    public String getDisplayName() { return viewTitle != null ? viewTitle : getTypeName() + " " + panelId; }

    /** The thread the view runs its background work on. */
    public synchronized java.util.concurrent.ExecutorService getExecutor() {
        if (executor == null) {
            executor = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, getTypeName() + "-" + panelId);
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    /** The pixel position (x, y) and depth (z) at which a world point shows in the view. */
    public geometry.Dimensions project(geometry.Dimensions world) {
        Bounds toView = getViewTransform();
        toView.invert();
        org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(world);
        toView.transform(p);
        double depth = Math.max(1e-9, -p.z);
        double f = (Math.max(1, getWidth()) / 2.0) / Math.tan(fieldOfView / 2.0);
        return new geometry.Dimensions(getWidth() / 2.0 + f * p.x / depth, getHeight() / 2.0 - f * p.y / depth, depth);
    }
}
