package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The working session of the application: the current project with its document, the views and tables showing it,
 * the selection and the settings: the application context of a session. One session is current at a time.
 */
public class Session extends AppContext3 {

    private static Session current;
    private static int[] flags;

    private Project project;
    private SessionDocument document;
    private ColorMap colorMap;
    private Settings config = new Settings();
    private final ViewSource viewSource = new ViewSource();
    private Workspace workspace;
    private Object container;
    private boolean active;
    private boolean hook;
    private final List<Object> views = new ArrayList<>();
    private final List<Object> tables = new ArrayList<>();
    private final List<Entity2> openEntities = new ArrayList<>();

    public Session(Project project) {
        this.project = project;
        this.colorMap = project;
        this.document = new SessionDocument(this);
    }

    public static Session current() {
        return current;
    }

    public static Session get() {
        return current;
    }

    public static Session getInstance() {
        return current;
    }


    /** The project of the current session, or null when there is none. */
    public static Project currentProject() {
        return current == null ? null : current.getProject();
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public Project getProject() {
        return project;
    }

    /** The document the session's editor shows: the application's active document. */
    public DocumentInfo getEditor() {
        return App.getActiveDocument();
    }

    public void setProject(Project project) {
        this.project = project;
        this.colorMap = project;
    }

    @Override
    public SessionDocument getDocument() {
        return document;
    }

    /** The tree of the session's data (its document), shown by the session's tree tables. */
    public Document3 getData() {
        return document;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }


    public Settings getConfig() {
        return config;
    }

    public ViewSource getViewSource() {
        return viewSource;
    }


    /** Makes this session the current one, or stops it being current. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            current = this;
            if (App.getInstance() != null) App.getInstance().session = this;
        } else if (current == this) {
            current = null;
        }
    }


    /** Whether the session has a project open. */
    public boolean isOpen() {
        return project != null;
    }

    /** The session is editable unless its hook (the lock on the project) is set. */
    @Override
    public boolean isEditable() {
        return !hook;
    }

    /** Sets or releases the hook that locks the project against edits. */
    public void toggleHook() {
        hook = !hook;
        refresh();
    }

    public void setContainer(Object container) {
        this.container = container;
    }


    public void attachWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }


    public void registerView(Object view) {
        if (!views.contains(view)) views.add(view);
    }

    public void registerTable(Object table) {
        if (!tables.contains(table)) tables.add(table);
    }

    public List<Object> getTables() {
        return tables;
    }

    /** Repaints the registered views and tables. */
    public void refresh() {
        for (Object view : views) {
            if (view instanceof Component) ((Component) view).repaint();
        }
        for (Object table : tables) {
            if (table instanceof Component) ((Component) table).repaint();
        }
    }

    public void select(Element2 element) {
        super.select(element);
        refresh();
    }

    /** Opens the files into the session's document. */
    public void open(List<File> files) {
        for (File file : files) document.addFile(file);
        refresh();
    }

    /** Saves the session's document to the file. */
    public void save(File file) {
        document.setFile(file);
        document.save();
    }

    /** Opens the entity for editing in this session. */
    public void openEntity(Entity2 entity, Object parent, boolean readOnly, Object mode) {
        if (entity != null && !openEntities.contains(entity)) openEntities.add(entity);
    }

}
