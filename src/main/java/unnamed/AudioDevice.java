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
}
