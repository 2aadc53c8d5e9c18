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
public abstract class AudioDevice extends JPanel implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener,
        java.awt.event.MouseWheelListener {

    public static boolean debug;
    public static boolean vsync = true;

    private static String[] names = new String[0];
    private static String[] optionNames;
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
    protected Mode2 mode = Mode2.AUTOMATIC;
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
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent e) { AudioDevice.this.componentResized(e); }

            @Override
            public void componentShown(java.awt.event.ComponentEvent e) { onShown(); }
        });
        // a click gives the view the focus (see mouseReleased), and with it the navigation keys
        addMouseListener(this);
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) { onNavigationKey(e); }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) { onNavigationKey(e); }
        });
        if (!java.awt.GraphicsEnvironment.isHeadless()) new java.awt.dnd.DropTarget(this, new java.awt.dnd.DropTargetAdapter() {
            @Override
            public void drop(java.awt.dnd.DropTargetDropEvent e) { e.dropComplete(handleDrop(e)); }
        });
        // a point-of-view view carries the overview of its scene's document (its logo shows or hides it), laid over it at position
        if (viewMode == ViewMode.POV && app != null) {
            add(designerPanel = new DesignerPanel(app, documentModel, this));
            designerPanel.setBounds(position.x, position.y, 200, 200);
        }
    }

    public static String[] getNames() { return names; }
    public static void setNames(String[] n) { names = n; }
    public static String[] getOptions() { return optionNames; }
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

    public boolean isUpToDate() { return upToDate; }
    public void setUpToDate(boolean upToDate) { this.upToDate = upToDate; if (!upToDate) { if (scene != null) scene.placeCamera(); repaint(); } }
    public void setModified(boolean modified) { this.modified = modified; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; if (dirty) repaint(); }
    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void addContextListener(Object listener) { listeners.add(listener); }
    public void removeContextListener(Object listener) { listeners.remove(listener); }

    /** The kind of the view (named so: ModelViewPanel's getViewMode() gives its own layout number). */
    public ViewMode getViewKind() { return viewMode; }

    /** Whether this view can take over the state of the other view (another view of the same kind). */
    public boolean canEnter(AudioDevice other) { return other != null && other != this && other.getViewKind() == viewMode; }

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
    public double getFieldOfView() { return fieldOfView; }
    public void setFieldOfView(double fieldOfView) { this.fieldOfView = fieldOfView; setUpToDate(false); }
    public double getPixelWidth() { return Math.max(1, getWidth()); }
    public double getZoom() { return zoom; }
    public int getDragStep() { return dragStep; }
    public void setZoom(double zoom) { this.zoom = zoom; setUpToDate(false); }
    public int getScale() { return scale; }
    public void setScale(Integer scale) { this.scale = scale == null ? 1 : scale; setUpToDate(false); }
    public Projection getProjection() { return projection; }
    public void setProjection(Projection projection) { this.projection = projection; setUpToDate(false); }
    public Mode2 getMode() { return mode; }
    public void setMode(Mode2 mode) { this.mode = mode; }
    public Color getBorderColor() { return borderColor; }
    public Window getFrame() { return SwingUtilities.getWindowAncestor(this); }
    public DesignerPanel getDesignerPanel() { return designerPanel; }
    public DocumentModel getDocumentModel() { return documentModel; }
    public void setDocumentModel(DocumentModel model) { this.documentModel = model; }
    public String getVersion() { return version; }
    public boolean isToggled() { return toggled; }
    public void setVertices(List<?> vertices, boolean refresh) { this.vertices = vertices == null ? new ArrayList<>() : vertices; if (refresh) setUpToDate(false); }

    public boolean isPointCloudShown() { return pointCloudShown; }
    public void setPointCloudShown(boolean shown) { this.pointCloudShown = shown; setUpToDate(false); }
    public boolean isStationsShown() { return stationsShown; }
    public void setStationsShown(boolean shown, boolean refresh) { this.stationsShown = shown; if (refresh) setUpToDate(false); }
    public Element4 getCurrentElement() { return stationIndex < 0 || stationIndex >= stations.size() ? null : stations.get(stationIndex); }
    public void showNextStation() { if (!stations.isEmpty()) { stationIndex = (stationIndex + 1) % stations.size(); setUpToDate(false); } }
    public void showPreviousStation() { if (!stations.isEmpty()) { stationIndex = (stationIndex - 1 + stations.size()) % stations.size(); setUpToDate(false); } }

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
        ContextEvent context = new ContextEvent(this, event);
        for (Object l : listeners) {
            if (l instanceof java.util.function.Consumer<?> c) ((java.util.function.Consumer<Object>) c).accept(event);
            else if (l instanceof ContextListener c) c.onContext(context);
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
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean isPlanar() { return planar; }
    public boolean isCameraEnabled() { return cameraEnabled; }
    public boolean isCameraLocked() { return locked; }
    public void setGridEnabled(boolean enabled) { this.gridEnabled = enabled; setUpToDate(false); }
    public void setSnapEnabled(boolean enabled) { this.snapEnabled = enabled; }
    public boolean isSnapEnabled() { return snapEnabled; }
    public void setHoverEnabled(boolean enabled) { this.hoverEnabled = enabled; }
    public void setLodEnabled(boolean enabled) { this.lodEnabled = enabled; setUpToDate(false); }
    public void setFocusState(boolean focused) { this.focused = focused; repaint(); }
    public Project getProject() { return project; }
    public void setProject(Project project) { this.project = project; setUpToDate(false); }
    public Color getBackgroundColor() { return backgroundColor; }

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

    public void setAntialias(boolean antialias) { this.antialias = antialias; setUpToDate(false); }
    public void setOpaqueView(boolean opaque) { this.opaqueView = opaque; setOpaque(opaque); }
    public boolean isFocusEnabled() { return focusEnabled; }
    public void setFocusEnabled(boolean enabled) { this.focusEnabled = enabled; setFocusable(enabled); }
    public void setCursorVisible(boolean visible) { this.cursorVisible = visible; repaint(); }
    public void setTransparent(boolean transparent) { this.transparent = transparent; setUpToDate(false); }
    public boolean isRotatable() { return rotatable; }
    public void setRotatable(boolean rotatable) { this.rotatable = rotatable; }
    public boolean isZoomable() { return zoomable; }
    public void setZoomable(boolean zoomable) { this.zoomable = zoomable; }
    public boolean isPanEnabled() { return panEnabled; }
    public void setPanEnabled(boolean enabled) { this.panEnabled = enabled; }
    public void setGridVisible(boolean visible) { this.gridVisible = visible; setUpToDate(false); }
    public void setTypeName(String name) { this.typeName = name; }
    public void setViewTitle(String title) { this.viewTitle = title; }
    public javax.swing.JComponent getFooter() { return footer; }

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

    /** What the panel shows now: whether its point of view is ready, whether it idles, has the focus, is suspended or tracks changes. */
    public static class ViewState {
        public boolean povReady;
        public boolean idle;
        public boolean focused;
        public boolean suspended;
        public boolean tracking = true;
        private Settings3 pov;

        /** Follows the point of view: its readiness. */
        public void bind(Settings3 pov) {
            this.pov = pov;
            povReady = pov != null && pov.isReady();
        }

    }

    /** The viewer (canvas) drawing the scene of the panel. */
    protected final Filter2 scene = new Filter2(this);
    protected final Filter2 canvas = scene;
    protected final PanelOptions options = new PanelOptions();
    protected final ViewState state = new ViewState();
    private final RenderState renderState = new RenderState();
    protected ImageFormat2 format;
    protected RenderMode renderMode = RenderMode.DEFAULT;
    protected boolean alignRequested;
    /** Where the view was read from (the project file), when it was. */
    protected Source source;
    private Element4 locator;
    private StationState stationState = StationState.STATIONNARY;
    private final java.util.Set<Filter> filters = new java.util.HashSet<>();
    private final List<ColorMap> snapshots = new ArrayList<>();
    private boolean snapshotAligned;
    private double screenScale = 1.0;

    public Filter2 getViewer() { return scene; }
    public Filter2 getPanel() { return scene; }
    /** The 3D view of this panel, that projects world points onto it. */
    public Filter2 getViewport() { return scene; }
    public AppContext3 getContext3D() { return getApplication(); }
    /** The handlers of the actions of the panel: those of its application. */
    public AppContext3 getActionManager() { return getApplication(); }

    private unnamed.ViewState viewState = unnamed.ViewState.DEFAULT;

    public void setViewState(unnamed.ViewState viewState) { this.viewState = viewState; setUpToDate(false); }
    public DesignerPanel getDesigner() { return getDesignerPanel(); }
    public RenderState getRenderState() { return renderState; }
    public String getLabel() { return getDisplayName(); }
    public String getDescription() { return getDisplayName(); }
    public Element4 getLocator() { return locator; }
    public void setStationState(StationState state) { this.stationState = state; }
    public void setScreenScale(double scale) { this.screenScale = scale; setUpToDate(false); }

    /** The image format the view shows. */
    public ImageFormat2 getViewpoint() { return format; }

    /** Shows the view in the image format; the same format again only when forced; {@code cancel} keeps the picture as it is. */
    public void setViewpoint(ImageFormat2 format, boolean forceReload, boolean cancel) {
        if (format == null || (!forceReload && format.equals(this.format))) return;
        this.format = format;
        if (!cancel) setUpToDate(false);
    }

    /** Moves the view to the locator of the history entry, in the format given (else the entry's). */
    public void changeLocator(Viewpoint entry, ImageFormat2 format, Settings3 pov, ProgressListener callback) {
        locator = entry != null ? entry.getLocator() : null;
        this.format = format != null ? format : entry != null ? entry.getFormat() : this.format;
        state.bind(pov);
        setUpToDate(false);
    }

    /** The render mode named by the text (the default one when unknown). */
    protected RenderMode parseMode(String text) {
        for (RenderMode m : RenderMode.values()) {
            if (m.name().equalsIgnoreCase(text)) return m;
        }
        return RenderMode.DEFAULT;
    }

    /** The group shown by the view (its locator is loaded on {@link #onLoad(boolean)}). */
    protected void setLocatorRaw(Group2 group) { options.group = group; }

    /** Lets the view show (or not) the kind of scan data. */
    protected void setFilter(Filter filter, boolean enabled, boolean refresh) {
        if (enabled) filters.add(filter); else filters.remove(filter);
        if (refresh) setUpToDate(false);
    }


    /** Whether the view can be used now: it is shown with a size. */
    public boolean isUsableFor() { return isShowing() && getWidth() > 0 && getHeight() > 0; }

    /** Tells the listeners about a change of the camera and redraws. */
    protected void fireCameraEvent(CameraEvent event) {
        for (Object l : listeners) {
            if (l instanceof java.util.function.Consumer<?> c) ((java.util.function.Consumer<Object>) c).accept(event);
        }
        setUpToDate(false);
    }

    /** Whether the view must be drawn again at that phase of a render. */
    protected boolean checkState(RenderPhase phase) { return isDirty() || !isUpToDate(); }

    protected boolean checkState(StateTracker tracker) { return isDirty() || !isUpToDate(); }

    /** Shows the logo of the mode (space mode or not); the plain view has none and is repainted. */
    public void update_logo(boolean spaceMode) { repaint(); }

    /** Loads the view's project and shows it; true once it is attached. */
    protected boolean onLoad(boolean assertPhotoUrl) {
        startLoading();
        try {
            attachProject(getProject());
        } finally {
            setLoading(false);
        }
        return isAttached();
    }

    /** Called when the panel is resized: the view is drawn again. */
    public void componentResized(java.awt.event.ComponentEvent e) { setUpToDate(false); }


    /** Called when the point of view shown has changed. */
    public void onPovChanged(Settings3 pov) { state.bind(pov); setUpToDate(false); }

    /** Called when the view has finished loading. */
    public boolean onFinished() {
        renderState.pending = false;
        setLoading(false);
        return true;
    }

    /** The context menu entries at the picked place; the plain view offers none. */
    public List<MenuEntry> pickAt(PickContext ctx) { return new ArrayList<>(); }

    /** The project the view works in. */
    protected ColorMap getProjectContext() { return getProject(); }

    /**
     * The scene point under the pixel: where the ray through it meets the ground plane (y = 0) in front of the eye;
     * null if the ray runs away from it.
     */
    public Hit findHit(int x, int y, PickOptions pickOptions, boolean findAndSnap, boolean colorPickingOnly, int x0, boolean includeFade) {
        ViewBounds ray = new ViewBounds(scene, null, new geometry.Point2(x, y), null);
        if (ray.start == null || ray.startOffset == null || Math.abs(ray.startOffset.y) < 1e-12) return null;
        double t = -ray.start.y / ray.startOffset.y;
        if (t < 0) return null;
        geometry.Dimensions p = new geometry.Dimensions(ray.start.x + t * ray.startOffset.x, 0, ray.start.z + t * ray.startOffset.z);
        Hit hit = new Hit(new Node2(p));
        hit.screenPoint = new geometry.Point2(x, y);
        return hit;
    }

    /** Keeps the maps to show as snapshots, aligned or not. */
    protected void addSnapshot(List<ColorMap> maps, boolean aligned) {
        if (maps != null) snapshots.addAll(maps);
        snapshotAligned = aligned;
        setUpToDate(false);
    }


    /** Moves the eye to the point; the element, if given, is focused when asked. */
    protected void moveTo(geometry.Point32 point, Element2 element, boolean focus) {
        if (point != null) scene.setCameraPosition(new geometry.Dimensions(point), null);
        if (focus) focusOn(element);
    }

    protected void moveTo(geometry.Dimensions point, Element2 element, boolean focus) {
        moveTo((geometry.Point32) point, element, focus);
    }

    /** Turns the view to the element. */
    protected void focusOn(Element2 element) {
        geometry.Point33 p = element != null ? element.getPosition() : null;
        if (p == null) return;
        geometry.Dimensions eye = new geometry.Dimensions();
        scene.getViewVectors(null, eye, null, null);
        scene.lookAt(eye, null, new geometry.Dimensions(p), null, false, false);
    }

    /**
     * Turns the view to the element from {@code eye} (the current eye when null): with {@link CameraMode#LOOKAT} the
     * eye looks at it, with the other modes the camera stays.
     */
    public void focusOn(Element2 element, geometry.Dimensions eye, boolean animate, CameraMode mode) {
        geometry.Point33 p = element != null && mode == CameraMode.LOOKAT ? element.getPosition() : null;
        if (p == null) return;
        geometry.Dimensions from = eye;
        if (from == null) {
            from = new geometry.Dimensions();
            scene.getViewVectors(null, from, null, null);
        }
        scene.lookAt(from, null, new geometry.Dimensions(p), null, animate, false);
    }

    /** Takes a drop on the view: files go to {@link #importFiles}. */
    protected boolean handleDrop(java.awt.dnd.DropTargetDropEvent e) {
        java.awt.datatransfer.Transferable t = e.getTransferable();
        if (!t.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor)) return false;
        e.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);
        try {
            List<java.io.File> files = (List<java.io.File>) t.getTransferData(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
            return importFiles(e, files, null);
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
            return false;
        }
    }

    /** Imports dropped files into the view; the plain view takes none. */
    protected boolean importFiles(java.awt.dnd.DropTargetDropEvent e, List<java.io.File> files, ItemPanel panel) { return false; }

    /** The items of the view's toolbar. */
    protected List<ToolbarItem> getToolbarItems() {
        List<ToolbarItem> items = new ArrayList<>();
        items.add(ToolbarItem.ZOOM);
        items.add(ToolbarItem.RESET_VIEW);
        return items;
    }

    /** Shows the locator: the eye moves to the position (in the locator's project), with the field of view if given. */
    protected void applyLocator(Element4 locator, geometry.Dimensions position, Double fieldOfView) {
        this.locator = locator;
        if (position != null) scene.setCameraPosition(position, locator != null ? locator.getProject() : null);
        if (fieldOfView != null) setFieldOfView(fieldOfView);
        setUpToDate(false);
    }

    /** The field of view of the camera (radians). */
    public double getCameraFieldOfView() { return fieldOfView; }

    /** Restores the view transform saved in the element: its text holds the 16 numbers of the matrix, row by row. */
    protected void restoreState(org.w3c.dom.Element element) {
        if (element == null) return;
        String[] values = element.getTextContent().trim().split("\\s+");
        if (values.length != 16) return;
        double[] m = new double[16];
        try {
            for (int i = 0; i < 16; i++) m[i] = Double.parseDouble(values[i]);
        } catch (NumberFormatException e) {
            Log.logger.debug(Log.stackTrace(e));
            return;
        }
        setViewTransform(new Matrix4d(m));
    }

    /** Moves the camera of a navigable view: its pose, step distance and speed; it may be locked or disabled. */
    public class CameraNavigator {
        private boolean enabled = true;
        private boolean locked;
        private float distance = 1f;
        private float speed = 1f;
        private double rotation;
        private int clashes;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setLocked(boolean locked) { this.locked = locked; }
        public float getDistance() { return distance; }
        public void setDistance(float distance) { this.distance = distance; setStepSize(distance); }
        public float getSpeed() { return speed; }
        public void setSpeed(double speed) { this.speed = (float) speed; }

        /** Whether the camera runs into what the mask of conflict kinds names. */
        public boolean isClashing(int mask) { return (clashes & mask) != 0; }

        /** Writes the viewing direction, eye position and up direction (each if given). */
        public void getPose(geometry.Vector3 direction, geometry.Point32 position, geometry.Vector3 up, Object unused) {
            geometry.Camera d = new geometry.Camera();
            geometry.Camera u = new geometry.Camera();
            geometry.Dimensions eye = new geometry.Dimensions();
            scene.getViewVectors(d, eye, u, null);
            if (direction != null) direction.set(d);
            if (position != null) position.set(eye);
            if (up != null) up.set(u);
        }

        public void setPosition(double x, double y, double z, Object unused) {
            scene.setCameraPosition(new geometry.Dimensions(x, y, z), null);
        }

        /** Turns the camera to the heading (radians about the vertical axis), keeping its position. */
        public void setRotation(double heading) {
            this.rotation = heading;
            Bounds m = getViewTransform();
            Transform3D turn = new Transform3D();
            turn.rotY(heading + Math.PI);
            turn.setTranslation(new Vector3d(m.m03, m.m13, m.m23));
            viewTransform.set(turn);
            setUpToDate(false);
        }
    }

    /** Turns off a cursor shown for a while. */
    public static class CursorReset {
        private boolean active;

        public void setActive(boolean active) { this.active = active; }
    }

    protected final CameraNavigator navigator = new CameraNavigator();
    protected final CursorReset cursorReset = new CursorReset();
    protected CameraAction pendingAction;
    protected int viewIndex = panelId;
    private NavMode navModeApplied;
    private boolean smoothing;
    private boolean clamped;
    private boolean autoAdjust = true;
    private boolean initialized;
    private final java.util.Set<String> appliedOptions = new java.util.HashSet<>();

    public void setSmoothing(boolean smoothing) { this.smoothing = smoothing; }
    public void setClamped(boolean clamped) { this.clamped = clamped; }
    public void setAnimated(boolean animated) { setDirty(animated); }
    public void setAutoAdjust(boolean autoAdjust) { this.autoAdjust = autoAdjust; }

    /** Whether the view can be navigated: its navigator is on and the camera is not locked. */
    public boolean isAvailable() { return navigator.isEnabled() && !isCameraLocked(); }

    /** Whether the view has been laid out and shown once. */
    public boolean isInitialized() { return initialized || isDisplayable(); }

    /** The status bar of the view (its footer). */
    protected javax.swing.JComponent getStatusBar() { return getFooter(); }

    /** Asks for the camera action to be run on the next redraw. */
    public void requestAction(CameraAction action) {
        pendingAction = action;
        setUpToDate(false);
    }

    /** Switches the named option of the view on or off. */
    public void applyOption(String option, boolean on) {
        if (option == null) return;
        if (on) appliedOptions.add(option); else appliedOptions.remove(option);
        setUpToDate(false);
    }


    /** Sets the navigator up for the mode: walking keeps the camera at its height and moves it slower. */
    protected void applyNavMode(NavMode mode) {
        navModeApplied = mode;
        navigator.setSpeed(mode == NavMode.WALK ? 0.5 * getStepSize() : getStepSize());
        navigator.setEnabled(true);
        setUpToDate(false);
    }


    /** Draws the view again with the camera as it is now. */
    public void refreshView() {
        scene.refresh();
        fireCameraEvent(CameraEvent.CHANGE_CAMERA_POSITION);
    }

    /** The navigation actions the view offers in its toolbar. */
    protected List<ViewAction> getNavigationModes() {
        List<ViewAction> list = new ArrayList<>();
        list.add(ViewAction.RESET_VIEW);
        return list;
    }

    /** The context menu items at the event; the plain view offers none. */
    public List<MenuItem2> pickAt(ContextEvent2 event) { return new ArrayList<>(); }

    private java.awt.Point dragStart;
    /** How far (in pixels) the pointer moved down in the last drag step. */
    private int dragStep;
    private NavigationMode navigationMode;
    private ViewCommand lastCommand;

    /** Called when a mouse button is pressed on the view: the drag starts there. */
    @Override
    public void mousePressed(java.awt.event.MouseEvent e) { dragStart = e.getPoint(); fireEvent(EventType2.EVT_TYPE_MOUSE_PRESSED); }

    /** Called when a mouse button is released on the view: the drag ends and the view takes the focus. */
    @Override
    public void mouseReleased(java.awt.event.MouseEvent e) {
        dragStart = null;
        if (isFocusEnabled()) requestFocusInWindow();
        fireEvent(EventType2.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent e) { position = e.getPoint(); }

    @Override
    public void mouseEntered(java.awt.event.MouseEvent e) { position = e.getPoint(); }

    @Override
    public void mouseExited(java.awt.event.MouseEvent e) { dragStart = null; }

    @Override
    public void mouseMoved(java.awt.event.MouseEvent e) { position = e.getPoint(); }

    /** Dragging turns the view (when it may be rotated) or, with shift, pans it (when panning is on). */
    @Override
    public void mouseDragged(java.awt.event.MouseEvent e) {
        if (dragStart == null || isCameraLocked()) { dragStart = e.getPoint(); return; }
        int dx = e.getX() - dragStart.x;
        int dy = e.getY() - dragStart.y;
        dragStep = dy;
        dragStart = e.getPoint();
        if (e.isShiftDown() && isPanEnabled()) {
            double unit = getStepSize() / Math.max(1, getWidth()) * 10;
            moveBy(-dx * unit, dy * unit, 0);
        } else if (isRotatable()) {
            Transform3D turn = new Transform3D();
            turn.rotY(-dx * 0.01);
            Transform3D tilt = new Transform3D();
            tilt.rotX(-dy * 0.01);
            turn.mul(tilt);
            viewTransform.mul(turn);
            setUpToDate(false);
        }
    }

    /** The wheel zooms the view (when zooming is on). */
    @Override
    public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
        if (!isZoomable()) return;
        setZoom(getZoom() * Math.pow(1.1, -e.getPreciseWheelRotation()));
    }

    private void moveBy(double right, double up, double forward) {
        Transform3D move = new Transform3D();
        move.setTranslation(new Vector3d(right, up, -forward));
        viewTransform.mul(move);
        setUpToDate(false);
    }

    /** The panel the scene is drawn in. */
    public Filter2 getRenderPanel() { return scene; }

    /** Runs the view command on the next redraw. */
    public void apply(ViewCommand command) {
        lastCommand = command;
        if (command == ViewCommand.CHANGE_SCREEN_SCALE) scene.refresh();
        setUpToDate(false);
    }


    public void setNavMode(NavigationMode mode) { this.navigationMode = mode; inputMode = createInputMode(mode); setUpToDate(false); }

    /** The input mode that moves the view by the keys: the one of its navigation mode, made on the first key. */
    private AbstractInputMode inputMode;
    /** When (the key event's time) the held navigation keys last moved the view; 0 while none is held. */
    private long keyStep;

    /** Zoom zooms, walking and the bird's eye move in a flat plane, the other moves in every direction; the rest don't move. */
    private AbstractInputMode createInputMode(NavigationMode mode) {
        AbstractInputMode created;
        if (mode == NavigationMode.ZOOM) created = new ZoomControl(this);
        else if (mode == NavigationMode.HUMAN_HEIGHT || mode == NavigationMode.BIRDS_EYE) created = new FlatMover(this, false);
        else if (mode == null || mode == NavigationMode.MOVE_AROUND || mode == NavigationMode.FLY_WALK || mode == NavigationMode.MOVE_LEGACY)
            created = new NormalizedMover(this, mode == NavigationMode.MOVE_LEGACY);
        else created = new NoOpInputMode(this);
        created.activate();
        return created;
    }

    /** While key navigation is on, a held navigation key moves the view through the input mode for as long as it is held. */
    private void onNavigationKey(java.awt.event.KeyEvent e) {
        if (!keyNavEnabled || isCameraLocked()) return;
        if (inputMode == null) inputMode = createInputMode(navigationMode);
        if (keyStep != 0) {
            Bounds moved = inputMode.computeMovement(getViewTransform(), (e.getWhen() - keyStep) / 1000.0);
            if (moved != null) setViewTransform(moved);
        }
        keyStep = inputMode.dispatchKey(e) && e.getID() == java.awt.event.KeyEvent.KEY_PRESSED ? e.getWhen() : 0;
    }

    /** How the items are manipulated by default in this view. */
    public ManipulationMode getDefaultMode() { return ManipulationMode.TRANSLATE; }

    /** How the target of the action is manipulated; null when it is not. */
    protected ManipulationMode modeForTarget(Action2 target) { return target == null ? null : getDefaultMode(); }

    /** Called when something shown changed: the view is drawn again. */
    public void onUpdate(ChangeEvent2 payload) { setUpToDate(false); }

    /** Called for a notification of the scene: the view is drawn again. */
    public void onSceneEvent(Notification event) { setUpToDate(false); }

    /** Called when the view is shown. */
    protected void onShown() { refreshOnShow(false); }

    /** The handle at the pixel: the scene point found there; null if none. */
    public Handle pick(int x, int y, TileContext viewport, boolean vertical, boolean horizontal, int rulerWidth, boolean rulerHeight) {
        Hit hit = findHit(x, y, null, false, false, rulerWidth, false);
        return hit == null ? null : new Handle(hit.getNode());
    }

    /** Shows (or stops showing) the items of the project highlighted. */
    public void highlightItems(java.util.Set<Entity2> items, Project project, boolean on) {
        scene.highlight(items, project, on);
    }
}
