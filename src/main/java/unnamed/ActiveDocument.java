package unnamed;

import geometry.Bounds;
import geometry.Dimensions;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.jogamp.java3d.Transform3D;

/**
 * The 3D view document of a dockable: its id, title, level, project and display switches.
 */
public class ActiveDocument extends AudioDevice implements NodeListener2 {

    private final Mode2 mode;
    private final String tag;
    private String id;
    private String viewId;
    private String title;
    private String titleKey;
    private String tooltipKey;
    private int level;
    private boolean loaded;
    private boolean editable;
    private boolean caching;
    private boolean embedded;
    private boolean selectionOnly;
    private boolean headerVisible = true;
    private boolean legendVisible = true;
    private boolean statusBarVisible = true;
    private boolean autoAdjust = true;
    private boolean flyMode;
    private boolean humanHeight;
    private boolean cameraActive;
    private Boolean lighting = Boolean.TRUE;
    private final Navigator navigator = new Navigator();
    private final Renderer renderer = new Renderer();
    private final java.util.Map<Filter, Boolean> filterStates = new java.util.HashMap<>();
    private Graph graph;

    /** Draws the document's view: its style, projection, picking, fitting and refresh switches. */
    public class Renderer {
        private Style2 style = Style2.DEFAULT;
        private boolean pickingEnabled = true;
        private boolean fitToView = true;

        public void setStyle(Style2 style) { this.style = style; refresh(); }
        public void setProjection(Projection projection) { ActiveDocument.this.setProjection(projection); }
        public void setPickingEnabled(boolean enabled) { this.pickingEnabled = enabled; }
        public void setFitToView(boolean fit) { this.fitToView = fit; refresh(); }
        public void setAutoFit(boolean fit) { setFitToView(fit); }
        public void setNeedsRefresh(boolean needed) { if (needed) refresh(); }
        public DocumentModel getModel() { return getDocumentModel(); }
        public Filter2.Controller getController() { return scene.getController(); }
        public void focusOn(Element2 item, Dimensions eye, boolean animate, CameraMode mode) { ActiveDocument.this.focusOn(item, eye, animate, mode); }
    }
    private final Set<Entity2> highlighted = new HashSet<>();
    private Project highlightProject;
    private String setting;
    private String hintKey;
    private boolean toolBarVisible = true;
    private boolean labelsVisible = true;
    private boolean navigationEnabled = true;
    private boolean compactMode;

    /** Moves the camera of the view: its transform, viewpoint and scale; actions wait until it runs. */
    public class Navigator {
        private final Transform3D transform = new Transform3D();
        private final Dimensions viewpoint = new Dimensions();
        private final List<Runnable> pending = new ArrayList<>();
        private float scale = 1f;
        private boolean running;

        public Transform3D getTransform() { return new Transform3D(transform); }

        public void setTransform(Bounds matrix, Object source, boolean animate) {
            transform.set(matrix);
            setUpToDate(false);
        }

        /** The viewpoint, copied into {@code into} if given. */
        public Dimensions getViewpoint(Dimensions into) {
            Dimensions result = into != null ? into : new Dimensions();
            result.set(viewpoint);
            return result;
        }

        public void setViewpoint(Dimensions point, Object source) {
            viewpoint.set(point);
            setUpToDate(false);
        }

        public float getScale() { return scale; }
        public void setScale(float scale) { this.scale = scale; setUpToDate(false); }

        public void start() {
            running = true;
            List<Runnable> actions = new ArrayList<>(pending);
            pending.clear();
            actions.forEach(Runnable::run);
        }

        public void stop() { running = false; }

        /** Runs the action now if the navigator runs (or {@code queue} is off), else once it starts. */
        public void whenReady(boolean queue, Runnable action) {
            if (running || !queue) action.run();
            else pending.add(action);
        }
    }

    public ActiveDocument(Object context, Mode2 mode, boolean temporary, String tag) {
        super(context, temporary, false, null);
        this.mode = mode;
        this.tag = tag;
    }

    public Mode2 getMode() { return mode; }
    /** Shows or hides the kind of scan data the filter stands for; redraws if asked. */
    public void setFilterState(Filter filter, boolean visible, boolean refresh) {
        filterStates.put(filter, visible);
        if (refresh) refresh();
    }
    /** Shows the graph read from a store. */
    public void handleGraph(Graph graph) { this.graph = graph; refresh(); }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setViewId(String viewId) { this.viewId = viewId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleKey(String key) { this.titleKey = key; }
    public void setTooltipKey(String key) { this.tooltipKey = key; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setCaching(boolean caching) { this.caching = caching; }
    public void setAnimated(boolean animated) { setDirty(animated); }
    public void setEmbedded(boolean embedded) { this.embedded = embedded; }
    public void setSelectionOnly(boolean selectionOnly) { this.selectionOnly = selectionOnly; }
    public void setHeaderVisible(boolean visible) { this.headerVisible = visible; }
    public void setLegendVisible(boolean visible) { this.legendVisible = visible; }
    public void setStatusBarVisible(boolean visible) { this.statusBarVisible = visible; }
    public void setAutoAdjust(boolean autoAdjust) { this.autoAdjust = autoAdjust; }
    public boolean isLoaded() { return loaded; }
    public void initialize() { scene.setup(); setLayout(new java.awt.BorderLayout()); add(scene); setUpToDate(false); }
    /** An activated document shows its scene: it is initialized when first activated. */
    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (active && scene.getParent() != this) initialize();
    }
    public void load() { loaded = getProject() != null; setUpToDate(false); }
    public boolean isLightingOn() { return Boolean.TRUE.equals(lighting); }
    public void setLighting(Boolean lighting) { this.lighting = lighting; repaint(); }
    public boolean isFlyMode() { return flyMode; }
    public void toggleFlyMode() { flyMode = !flyMode; }
    public void toggleHumanHeight() { humanHeight = !humanHeight; }
    public boolean isToggled() { return humanHeight; }
    public boolean isCameraActive() { return cameraActive; }
    public void centerView() { setUpToDate(false); }
    public void refresh() { setUpToDate(false); }
    public Navigator getNavigator() { return navigator; }
    public Renderer getRenderer() { return renderer; }
    public Renderer getView() { return renderer; }
    public void setSetting(String setting) { this.setting = setting; }
    public void setHintKey(String key) { this.hintKey = key; }
    public void setToolBarVisible(boolean visible) { this.toolBarVisible = visible; revalidate(); }
    public void setLabelsVisible(boolean visible) { this.labelsVisible = visible; refresh(); }
    public void setNavigationEnabled(boolean enabled) { this.navigationEnabled = enabled; if (enabled) navigator.start(); else navigator.stop(); }
    public void setStatusVisible(boolean visible) { setStatusBarVisible(visible); }
    public void setCompactMode(boolean compact) { this.compactMode = compact; revalidate(); }

    public void setHighlighted(Set<Entity2> items, Project project, boolean refresh) {
        highlighted.clear();
        if (items != null) highlighted.addAll(items);
        highlightProject = project;
        if (refresh) refresh(); else repaint();
    }

    /** Shows the items of the project highlighted; redraws at once if asked. */
    public void showItems(Set<? extends Entity2> items, Project project, boolean refresh) {
        setHighlighted(items == null ? null : new HashSet<Entity2>(items), project, refresh);
    }

    /** Shows the project's items in the view, again whenever the project's documents change. */
    @Override
    public void setProject(Project project) {
        super.setProject(project);
        scene.showItems(project);
        if (project != null && project.getRoot() != null)
            project.getRoot().addObserver((source, event) -> javax.swing.SwingUtilities.invokeLater(() -> scene.showItems(project)));
    }

    public List<String> getTitleParameters() {
        List<String> params = new ArrayList<>();
        params.add(title == null ? "" : title);
        params.add(String.valueOf(level));
        params.add(getProject() == null ? "" : String.valueOf(getProject()));
        return params;
    }

    /** A change of a node of the session redraws the view. */
    @Override
    public void onChanged(ChangeEvent2 event) {
        refresh();
    }
}
