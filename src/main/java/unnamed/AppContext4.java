package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import geometry.Point32;
import geometry.Vector3;
import java.util.ArrayList;
import java.util.List;

/**
 * The project workspace of the main window: the open projects and items, the current one, and the action guard of
 * the outline dockable.
 */
public class AppContext4 implements ActionGuard {

    private static AppContext4 instance;
    private static boolean multiProject;
    private static boolean showingName = true;
    private static boolean foreignStationsEnabled;
    private static int precision = 3;
    private static final List<String> names = new ArrayList<>();
    private static final List<DockableItem> items = new ArrayList<>();
    private static final List<Object> scope = new ArrayList<>();

    private final Dockable dockable;
    private Project project;
    private final List<Project> projects = new ArrayList<>();
    private final DefaultDockActionSource source = new DefaultDockActionSource();
    private ColorMap colorMap;
    private static final List<AppContext4> contexts = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Listener2> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean optionVisible;
    private Element4 currentScene;
    private DockableItem currentItem;

    public AppContext4(Dockable dockable, Project project) {
        this.dockable = dockable;
        this.project = project;
        this.colorMap = project;
        if (project != null) projects.add(project);
        if (instance == null) instance = this;
        contexts.add(this);
    }

    /** The workspace of the docking layout whose outline dockable shows the pages. */
    public AppContext4(Dockable dockable, PageManager pages) {
        this(dockable, (Project) null);
    }

    @Override
    public boolean react(Dockable d) { return d == dockable; }

    @Override
    public DockActionSource getSource(Dockable d) { return source; }

    private final List<Workspace> workspaces = new ArrayList<>();

    /** Keeps the workspace among those of the main window. */
    public void register(Workspace workspace) { if (!workspaces.contains(workspace)) workspaces.add(workspace); }

    public static AppContext4 getInstance() { return instance; }

    /** The application's defaults. */
    public static Defaults getDefaults() { return Defaults.getInstance(); }

    /** The point, given in the map's coordinates, in the local coordinates of the frame (in world ones without frame). */
    public static geometry.Dimensions transform(geometry.Dimensions p, ColorMap map, DataFilter frame) {
        geometry.Dimensions world = ColorMap.toWorld(p, map);
        if (frame == null) return world;
        org.jogamp.vecmath.Matrix4f inverse = new org.jogamp.vecmath.Matrix4f(frame);
        inverse.invert();
        org.jogamp.vecmath.Point3f q = new org.jogamp.vecmath.Point3f((float) world.x, (float) world.y, (float) world.z);
        inverse.transform(q);
        return new geometry.Dimensions(q.x, q.y, q.z);
    }
    public static AppContext4 current() { return instance; }
    public static AppContext4 get() { return instance; }
    public static AppContext4 getCurrent() { return instance; }

    private String action = "";
    /** The action the user started the workspace with, handed to the start page. */
    public String getAction() { return action; }

    /** The application's workspace: its folders. */
    public AppContext getWorkspace() { return AppContext.getInstance(); }

    /** Writes which form model a page shows into the element: its name. */
    public void storeModel(org.w3c.dom.Element element, DocumentModel model) {
        if (model != null) element.setAttribute("model", model.getName());
    }

    /** The form model named in the element or one below it, looked up in the open projects; null if none. */
    public DocumentModel findModel(org.w3c.dom.Element root) {
        String name = root.getAttribute("model");
        org.w3c.dom.NodeList below = root.getElementsByTagName("*");
        for (int i = 0; name.isEmpty() && i < below.getLength(); i++)
            name = ((org.w3c.dom.Element) below.item(i)).getAttribute("model");
        if (name.isEmpty()) return null;
        for (Project p : projects) {
            DocumentModel model = DocumentModel.find(p, name);
            if (model != null) return model;
        }
        return DocumentModel.find(project, name);
    }

    public static boolean isMultiProject() { return multiProject; }
    public static boolean isShowingName() { return showingName; }
    public static boolean isForeignStationsEnabled() { return foreignStationsEnabled; }
    public static int getPrecision() { return precision; }
    public static List<String> getNames() { return names; }
    public static List<DockableItem> getItems() { return items; }
    public static List<Object> getScope() { return scope; }

    public static Object keyOf(Object o) { return o; }

    /** Opens the chosen project as a pack from its folder (reading its index), kept among the profile's projects; null when it has no folder. */
    public static Project loadProject(Project project, Defaults defaults, Profile profile) {
        if (project == null || project.getPath() == null) return null;
        Pack pack = project instanceof Pack p ? p : new Pack(project.getName(), project.getPath());
        if (!pack.loadIndex(pack.getPath())) return null;
        profile.setActivePath(pack.getDirectory());
        profile.obtainForm(defaults, pack);
        if (instance != null) {
            Slot slot = new Slot(pack, instance.project);
            instance.project = pack;
            instance.colorMap = pack;
            instance.projects.add(pack);
            // the project's scenes (the scene files of its folder, as the item loader finds them): the first is shown
            List<Element4> scenes = ItemLoader.scanFolder(pack.getPath().toFile(), null, null);
            // they are the elements of the project's form model, made with them
            DocumentModel model = pack.getCoordinateFormat().getModel();
            if (model == null) pack.getCoordinateFormat().setModel(model = new DocumentModel(pack,
                    Checks.isEmpty(pack.getName()) ? pack.getId(true) : pack.getName()));
            for (Element4 scene : scenes) {
                scene.load(null, pack, null);
                scene.setDocument(model);
            }
            if (!scenes.isEmpty()) instance.currentScene = scenes.get(0);
            multiProject = instance.projects.stream().distinct().count() > 1;
            instance.fireChange(slot);
        }
        return pack;
    }

    /** The point, given in the coordinates of the project {@code from}, in those of the project {@code to}. */
    public static Point32 resolvePoint(Point32 point, Project from, Project to) {
        if (point == null) return null;
        Point32 p = ColorMap.toWorld(new Point32(point), from);
        geometry.Matrix4 m = ColorMap.matrixOf(to, true);
        if (m != null) m.transform(p);
        return p;
    }

    /** The direction, given in the axes of the project {@code from}, in those of the project {@code to}. */
    public static Vector3 resolveVector(Vector3 vector, Project from, Project to) {
        if (vector == null) return null;
        Vector3 v = ColorMap.toVector(vector, from);
        geometry.Matrix4 m = ColorMap.matrixOf(to, true);
        if (m != null) m.transform(v);
        return v;
    }

    public List<Project> getProjects() { return projects; }
    public ColorMap getColorMap() { return colorMap; }
    public ColorMap getItem() { return colorMap; }
    public boolean isActive(boolean strict) { return instance == this && (!strict || project != null); }

    public ColorMap getActiveMap() { return colorMap; }
    /** The frame of the active map in world coordinates; null when no map is active. */
    public geometry.Matrix42 getBaseTransform() { return colorMap == null ? null : new geometry.Matrix42(ColorMap.buildTransform(colorMap, false)); }
    public ColorMap getContext() { return colorMap; }
    public Project getActiveProject() { return project; }
    public void addListener(Listener2 listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    /** Has the tab's table shown again whenever a slot of this context changes. */
    public void addObserver(ItemTab tab) { addListener(slot -> { if (tab.getTable() != null) tab.getTable().repaint(); }); }
    public boolean isOptionVisible() { return optionVisible; }

    /** The projects of this context that are of the given type. */
    public <T> List<T> getAll(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Project p : projects) if (type.isInstance(p)) result.add(type.cast(p));
        return result;
    }

    /** The colour maps of all open contexts. */
    public List<ColorMap> getDockables() {
        List<ColorMap> result = new ArrayList<>();
        for (AppContext4 c : contexts) if (c.colorMap != null) result.add(c.colorMap);
        return result;
    }

    /** The project an object belongs to: the object itself, or the project of a context, document or item. */
    public static Project projectOf(Object o) {
        if (o instanceof Project p) return p;
        if (o instanceof AppContext4 c) return c.project;
        if (o instanceof DocumentInfo d) return d.getProject();
        if (o instanceof Entity2 e) return e.getProject();
        return null;
    }

    /** The colour map of the context holding the document's project. */
    /** The colour map of the project the group belongs to. */
    public static ColorMap findColorMap(Context group) {
        return group == null ? null : findMapFor(group.getProject());
    }

    public static ColorMap findColorMap(DocumentInfo info) {
        return info == null ? null : findMapFor(info.getProject());
    }

    public static ColorMap findMapFor(Object o) {
        Project p = projectOf(o);
        for (AppContext4 c : contexts) if (p != null && c.projects.contains(p)) return c.colorMap;
        return instance == null ? null : instance.colorMap;
    }

    /** The project, of the given type, of the context whose colour map holds the element. */
    public static <T> T find(Element4 element, Class<T> type) {
        if (element == null) return null;
        ColorMap map = element.getProject();
        for (AppContext4 c : contexts) {
            if (c.colorMap != null && c.colorMap == map && type.isInstance(c.project)) return type.cast(c.project);
        }
        return null;
    }

    /** The id of the element, as the messages name their target. */
    public static String idOf(Element4 element) { return element == null ? null : element.getId(); }


    /** The scene shown now; with {@code any}, the first scene of any context when this one has none. */
    public Element4 getCurrentScene(boolean any) {
        if (currentScene != null || !any) return currentScene;
        for (AppContext4 c : contexts) if (c.currentScene != null) return c.currentScene;
        return null;
    }

    /** The project of the context whose colour map holds the element (the current context's project if none does). */
    public static Project getProject(Element4 element) {
        Project p = find(element, Project.class);
        return p != null ? p : (instance == null ? null : instance.project);
    }

    /** The point, given in the coordinates of the project {@code from}, in the coordinates of the map {@code to} (world ones when null). */
    public static geometry.Dimensions resolve(geometry.Dimensions p, Project from, ColorMap to) {
        if (p == null) return null;
        geometry.Dimensions world = from != null ? ColorMap.toWorld(new geometry.Dimensions(p), from) : new geometry.Dimensions(p);
        return to != null ? ColorMap.toLocal(world, to) : world;
    }

    /** The colour map to work in: the given one, else the context's own. */
    public static ColorMap resolve(ColorMap context, ColorMap given) {
        return given != null ? given : context;
    }

    /** Whether the document is the form model of the colour map's coordinate format or one of its pages. */
    public static boolean isCompatible(ColorMap map, DocumentModel node) {
        if (map == null || node == null) return false;
        CoordinateFormat format = map.getFormat();
        DocumentModel root = format == null ? null : format.getModel();
        return root != null && (root == node || root.getChildren().contains(node));
    }

    /** The projection the views and exports use now. */
    private static Projection projection = Projection.PERSPECTIVE;

    public static Projection currentProjection() { return projection; }

    public DockableItem getCurrentItem() { return currentItem; }
    public void setCurrentItem(DockableItem item) { Slot slot = new Slot(item, currentItem); this.currentItem = item; fireChange(slot); }

    /** Tells the listeners that a slot of the context (its current item or project: the new value, then the old) changed. */
    private void fireChange(Slot slot) { for (Listener2 l : listeners) l.onChange(slot); }

    /** The project, of the given type, of the nearest layer, from this one up, whose document has one. */
    /** The object of the type the context stands for: itself, its project, its document or its root; null if none. */
    public static <T> T adapt(Context context, Class<T> type) {
        if (context == null) return null;
        for (Object o : new Object[] { context, context.getProject(), context.getInfo(), context.getRoot() }) {
            if (type.isInstance(o)) return type.cast(o);
        }
        return null;
    }

    public static <T> T findAncestor(Layer layer, Class<T> type) {
        for (Layer l = layer; l != null; l = l.getParent()) {
            DocumentInfo info = l.getInfo();
            if (info != null && type.isInstance(info.getProject())) return type.cast(info.getProject());
        }
        return null;
    }

    public static <T> T get(Layer layer, Class<T> type) { return findAncestor(layer, type); }

    private static final LocatorIndex registry = new LocatorIndex();

    /** The locators known by name and key. */
    public static LocatorIndex getRegistry() { return registry; }

    /** The world point in the local coordinates of the map. */
    public static geometry.Dimensions toLocalPoint(geometry.Dimensions world, Object unused, ColorMap map) {
        return ColorMap.toLocal(world, map);
    }

    /** The world direction in the local axes of the map. */
    public static geometry.Camera toLocalDirection(geometry.Camera world, Object unused, ColorMap map) {
        return ColorMap.toLocal(world, map);
    }
}
