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
    private static final List<Object> items = new ArrayList<>();
    private static final List<Object> scope = new ArrayList<>();

    private final Dockable dockable;
    private final Project project;
    private final List<Project> projects = new ArrayList<>();
    private final DefaultDockActionSource source = new DefaultDockActionSource();
    private ColorMap colorMap;

    public AppContext4(Dockable dockable, Project project) {
        this.dockable = dockable;
        this.project = project;
        if (project != null) projects.add(project);
        if (instance == null) instance = this;
    }

    @Override
    public boolean react(Dockable d) { return d == dockable; }

    @Override
    public DockActionSource getSource(Dockable d) { return source; }

    public static AppContext4 getInstance() { return instance; }
    public static AppContext4 current() { return instance; }
    public static AppContext4 get() { return instance; }
    public static AppContext4 getCurrent() { return instance; }

    public static boolean isMultiProject() { return multiProject; }
    public static boolean isShowingName() { return showingName; }
    public static boolean isForeignStationsEnabled() { return foreignStationsEnabled; }
    public static int getPrecision() { return precision; }
    public static List<String> getNames() { return names; }
    public static List<Object> getItems() { return items; }
    public static List<Object> getScope() { return scope; }

    public static Object keyOf(Object o) { return o; }

    public static Point32 resolvePoint(Point32 point, Project from, Project to) { return point == null ? null : new Point32(point); }

    public static Vector3 resolveVector(Vector3 vector, Project from, Project to) { return vector == null ? null : new Vector3(vector); }

    public List<Project> getProjects() { return projects; }
    public Project getProject() { return project; }
    public ColorMap getColorMap() { return colorMap; }
    public void setColorMap(ColorMap colorMap) { this.colorMap = colorMap; }
    public boolean isActive(boolean strict) { return instance == this && (!strict || project != null); }
}
