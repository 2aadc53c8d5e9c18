package unnamed;

import imaging.PointQuality;

import java.awt.Component;
import java.awt.Window;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

public class AppContext3 implements CancellationManager {

    private static AppContext3 instance;
    /**
     * This list must be created before DEFAULT below, because the constructor adds every new
     * context to it; with the two lines swapped, class initialisation would fail on a null list.
     */
    private static final List<AppContext3> contexts = new CopyOnWriteArrayList<>();
    public static final AppContext3 DEFAULT = new AppContext3();
    private static final List<Window> windowTracker = new CopyOnWriteArrayList<>();
    /** Where the program keeps the main frame's settings, among its resources. */
    static final String MAIN_FRAME_SETTINGS = "config/settings.xml";
    private static final List<Object[]> exitListeners = new CopyOnWriteArrayList<>();
    private static final List<Object[]> contextListeners = new CopyOnWriteArrayList<>();

    public static boolean verbose;
    public static boolean debugMode;
    public static boolean autoOpen;
    public static boolean scanAvailable;
    public static boolean uhdAvailable;
    public static boolean thirdOptionEnabled;
    public static boolean fourthOptionEnabled;
    public static Set<Integer> l;

    public static boolean showAxes;
    public static boolean showLabels;
    public static boolean showOutlines;
    public static boolean showNormals;
    public static boolean showBounds;
    public static boolean showVertices;
    public static boolean showEdges;
    public static boolean showFaces = true;
    public static boolean showShadows;
    public static boolean showTextures;
    public static boolean showLights;
    public static boolean showMarkers;
    public static boolean showCompass;
    public static boolean showRuler;
    public static boolean showLegend;
    public static boolean showStatus;
    public static boolean showPreview;
    public static boolean showHighlights;
    public static boolean showToolbar;
    public static boolean showSidebar;

    private Settings settings = new Settings();
    private Settings resources = new Settings();
    private Preferences2 preferences;
    private JFrame frame;
    private WidgetFactory widgetFactory;
    private ProgressPanel progressPanel;
    private FileValidationWatcher validationWatcher;
    private Counter2 counter;
    private ActiveDocument activeDocument;
    private Object selection;
    private Project project;
    private Object document;
    private Object owner;
    private Object user;
    private Object value;
    private Object tableState;
    /** The columns of the window's table and its filter bar: the item's name, as the item window has them. */
    private String[] columnNames = { "Name" };
    private Map<Object, Object> strings = new HashMap<>();
    private String currentLocation;
    private PointQuality pointQuality = PointQuality.pickableFilterPointQuality;
    private float pointSize = 1.0f;
    protected boolean ready;
    private boolean editable = true;
    private boolean advancedMode;
    private boolean syncEnabled;
    private boolean uhdEnabled;
    private boolean wireframeMode;
    private boolean foreignStationsShown;
    private boolean view3DVisible = true;
    private boolean confirmExit = true;
    private boolean minimizeOnClose;
    private boolean creatorRequired;
    private double primaryMinimum;
    private double primaryMaximum;
    private double secondaryMinimum;
    private double secondaryMaximum;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final List<Object> registered = new CopyOnWriteArrayList<>();
    private final List<Object> keyHandlers = new CopyOnWriteArrayList<>();
    private final List<Object> openDialogs = new CopyOnWriteArrayList<>();
    private final List<ActiveDocument> documents = new ArrayList<>();
    private final List<DocumentInfo> documentInfos = new ArrayList<>();
    private final List<DocumentModel> models = new ArrayList<>();
    private final Map<Object, List<BiFunction<Object, Object, Object>>> handlers = new HashMap<>();

    public AppContext3() {
        // Every context, DEFAULT included, is kept here; this class never removes one.
        contexts.add(this);
    }

    public static AppContext3 getInstance() { return instance; }
    public static AppContext3 current() { return instance; }
    public static AppContext3 instance() { return instance; }
    public static AppContext3 getAppContext() { return instance; }
    public static AppContext3 getContext() { return instance; }
    public static AppContext3 getRegistry() { return instance; }
    public static AppContext3 getKeyDispatcher() { return instance; }

    /** Installs the program's context (the start's own, when it made one) and the workspace of its main window. */
    public static void initialize() {
        if (instance == null) {
            // The last DefaultContext made before this call wins. If none was made, a new context
            // is created, and it adds itself to contexts as well.
            instance = contexts.stream().filter(c -> c instanceof DefaultContext).reduce((a, b) -> b).orElseGet(AppContext3::new);
        }
        if (AppContext4.getInstance() == null) new AppContext4(null, (Project) null);
        // the item types a project holds, under the type code each class gives: its archive's entities are made as them
        Registry.register(Panel.TYPE_ID, Panel.class);
        Registry.register(CompositeObject.TYPE_ID, CompositeObject.class);
        Registry.register(ShapeCylinder.TYPE_CODE, ShapeCylinder.class);
        Registry.register(Prism.TYPE_CODE, Prism.class);
    }

    public static void withInstance(Consumer<AppContext3> action) {
        if (instance != null) action.accept(instance);
    }

    public static void forEach(Consumer<AppContext3> action) {
        contexts.forEach(action);
    }

    /**
     * Without an instance the getter is not called and the default is answered.
     */
    public static <T> T query(Function<AppContext3, T> getter, T def) { return instance == null ? def : getter.apply(instance); }
    public static <T> T getSetting(Function<AppContext3, T> getter, T def) { return query(getter, def); }
    public static <T> T getOrDefault(Function<AppContext3, T> getter, T def) { return query(getter, def); }
    public static <T> T resolve(Function<AppContext3, T> getter, T def) { return query(getter, def); }

    /** The window of the conversion tool, once its start made it. */
    public static MainFrame getMainFrame() { return instance == null ? null : MainFrame.instance; }
    public static List<Window> getWindowTracker() { return windowTracker; }

    public static void releaseConnection(Connection connection) {
        try {
            // A null or already closed connection is skipped; a failure on close is logged, not
            // thrown.
            if (connection != null && !connection.isClosed()) connection.close();
        } catch (SQLException e) {
            Log.logger.warn(e.getMessage(), e);
        }
    }

    public static void setLogLevel(Level level) {
        Configurator.setRootLevel(level);
    }

    public static Map<String, String> getSystemInfo() {
        // A TreeMap keeps the keys sorted; a missing system property is stored as a null value.
        Map<String, String> info = new TreeMap<>();
        for (String key : new String[] {"java.version", "java.vendor", "os.name", "os.version", "os.arch", "user.dir"}) {
            info.put(key, System.getProperty(key));
        }
        info.put("processors", String.valueOf(Runtime.getRuntime().availableProcessors()));
        // In bytes; Long.MAX_VALUE when the JVM has no limit.
        info.put("maxMemory", String.valueOf(Runtime.getRuntime().maxMemory()));
        return info;
    }

    public static void addExitListener(Consumer<AppContext3> listener, Bound name) {
        // The shutdown hook is added only when the first listener arrives, so one hook runs every
        // listener.
        if (exitListeners.isEmpty()) Runtime.getRuntime().addShutdownHook(new Thread(AppContext3::exited));
        exitListeners.add(new Object[] {listener, name});
    }

    /** Runs the exit listeners once, when the program ends. */
    private static void exited() {
        // The listeners get the current instance, which is null if none was ever installed.
        for (Object[] entry : exitListeners) ((Consumer<AppContext3>) entry[0]).accept(instance);
        exitListeners.clear();
    }

    public static void addListener(Consumer<AppContext3> listener, Bound name) {
        contextListeners.add(new Object[] {listener, name});
        // A listener added after installation is called once at once, and again on every
        // notifyChanged.
        if (instance != null) listener.accept(instance);
    }

    public void addListener(Object listener) { listeners.add(listener); }
    public List<Object> getListeners() { return listeners; }
    public void addNodeListener(NodeListener2 listener) { listeners.add(listener); }

    public void applyTo(Consumer<AudioDevice> action, boolean all) {
        for (ActiveDocument d : documents) {
            // With all false, only the active document receives the action.
            if (all || d == activeDocument) action.accept(d);
        }
    }

    /** The open views of the given type. */
    public List<AudioDevice> getViews(ViewType type) {
        List<AudioDevice> views = new ArrayList<>();
        for (ActiveDocument d : documents) {
            // Views are matched by the names of the two kinds, as these are different types; a
            // view with no kind, or a null type, never matches.
            if (d.getViewKind() != null && type != null && d.getViewKind().name().equals(type.name())) views.add(d);
        }
        return views;
    }

    /** The open views of the given kind. */
    public List<AudioDevice> getViews(ViewMode mode) {
        List<AudioDevice> views = new ArrayList<>();
        for (ActiveDocument d : documents) {
            // Identity comparison: a null mode matches only views whose kind is null.
            if (d.getViewKind() == mode) views.add(d);
        }
        return views;
    }

    /** Sets the scale of the 3D views' point views; refresh brings each changed one up to date at once. */
    public void setScale(double scale, boolean refresh) {
        for (AudioDevice device : getViews(ViewMode.VIEW3D)) {
            View3D view = device.getPanel().getViewer().getView();
            // A view is refreshed only when applyScale reports a change, and only if refresh was
            // asked for; the scale is narrowed to float.
            if (view != null && view.applyScale((float) scale) && refresh) view.refresh();
        }
    }

    /** All the open views. */
    public List<AudioDevice> getAudioDevices() { return new ArrayList<>(documents); }

    /** The display of the context: its open views, which refresh() redraws. */
    public AppContext3 getDisplay() { return this; }

    /** Redraws every open view. */
    public void refresh() {
        for (ActiveDocument d : documents) d.refresh();
    }

    /** Shows or hides the point cloud in every open view of the given kind. */
    public void setPointCloudShown(boolean shown, ViewMode mode) {
        for (ActiveDocument d : documents) {
            if (d.getViewKind() == mode) d.setPointCloudShown(shown);
        }
    }



    /**
     * Hands the action to its handlers in turn: stops with Boolean.FALSE as soon as one vetoes, else answers the last
     * handler's answer, or Boolean.TRUE when none answered.
     */
    public Object dispatch(Object action, Object argument) {
        // the 3-D window's context takes the commands its views and panels send here (the point-of-view ones)
        AppContext5 window = AppContext5.getContext();
        Object result = action instanceof Action2 && window != null ? window.dispatch((Action2) action, argument) : Boolean.TRUE;
        // Handlers are looked up by the action's equals and hashCode. A null answer keeps the
        // previous result: answers null, "x", null give "x". The window's own answer is the
        // starting result, and it stands when no handler overrides it, FALSE included.
        for (BiFunction<Object, Object, Object> h : handlers.getOrDefault(action, List.of())) {
            Object r = h.apply(action, argument);
            // A veto ends the turn; later handlers are not called.
            if (Boolean.FALSE.equals(r)) return Boolean.FALSE;
            if (r != null) result = r;
        }
        return result;
    }
    public Object post(Object action, Object argument) { return dispatch(action, argument); }
    public Object fire(Object action, Object argument) { return dispatch(action, argument); }
    public Object query(Object action, Object argument) { return dispatch(action, argument); }
    public Object perform(Object action, Object argument) { return dispatch(action, argument); }

    /** Keeps the canvas among the application's registered windows and views. */
    public void registerCanvas(SceneNode canvas) { register(canvas); }

    /**
     * Duplicates are kept out, so one unregister removes the window.
     */
    public void register(Object window) { if (!registered.contains(window)) registered.add(window); }
    public void unregister(Object window) { registered.remove(window); }
    /** Adds a view node of the site: it is registered with the others. */
    public void addNode(AudioDevice node) { register(node); }
    public void addWindow(Window window) { if (!windowTracker.contains(window)) windowTracker.add(window); }
    public void removeWindow(Window window) { windowTracker.remove(window); }
    public void dialogOpened(Object dialog) { openDialogs.add(dialog); }
    public void dialogClosed(Object dialog) { openDialogs.remove(dialog); }
    /**
     * The handler must be a KeyHandler, as it is also registered with the listener registry.
     */
    public void addKeyHandler(Object handler) { keyHandlers.add(handler); ListenerRegistry.getInstance().register((KeyHandler) handler); }
    public void removeKeyHandler(Object handler) { keyHandlers.remove(handler); ListenerRegistry.getInstance().unregister((KeyHandler) handler); }

    public void addDocument(ActiveDocument document) {
        documents.add(document);
        // The first document added becomes the active one, and also the App's active view if that
        // has none yet.
        if (activeDocument == null) activeDocument = document;
        if (App.getInstance() != null && App.getInstance().activeView == null) App.getInstance().activeView = document;
    }

    public void applyDocument(DocumentInfo info, ActiveDocument target) {
        // Infos are kept once each; the target becomes the active document even when it is null.
        if (!documentInfos.contains(info)) documentInfos.add(info);
        activeDocument = target;
    }

    /** Shows or hides the element in the given view (3D or map), or everywhere when no view is given. */
    public void applyVisibility(Element2 element, AudioDevice view, boolean notify, boolean visible) {
        // Any view that is not an ActiveDocument counts as the map.
        if (view == null) element.setDrawnEverywhere(visible, notify);
        else if (view instanceof ActiveDocument) element.setDrawnIn3D(visible, notify);
        else element.setDrawnInMap(visible, notify);
    }

    /** Adds the model of a view to the ones the session shows. */
    public void addModel(DocumentModel model) { if (model != null && !models.contains(model)) models.add(model); }
    public List<DocumentInfo> getDocuments() { return documentInfos; }
    public ActiveDocument getActiveDocument() { return activeDocument; }
    public Object getDocument() { return document; }
    public Object getSelection() { return selection; }
    public void select(Object item) { selection = item; }
    public Object getSelected() { return getSelection(); }
    /** Drops the entity from the selection if it is selected. */
    public void deselect(EntityBase entity) { if (selection == entity) selection = null; }
    public void updateDocument(DocumentInfo item, Object selection) { update(item, selection); }

    public Settings getSettings() { return settings; }
    public Settings getResources() { return resources; }
    /** The coordinate profile the application works with: the default profile until another is chosen. */
    public Preferences2 getPreferences() {
        // The profile is taken on first call and kept after that, even if the default profile
        // changes later.
        if (preferences == null) preferences = FileImportDialog.defaultProfile;
        return preferences;
    }
    public Map<Object, Object> getStrings() { return strings; }
    /**
     * Before run sets a frame, the main frame is used; both may be null before startup.
     */
    public JFrame getFrame() { return frame != null ? frame : getMainFrame(); }
    public JFrame getMainWindow() { return getFrame(); }
    public Component getMainComponent() { return getFrame(); }
    public Component getRootComponent() { return getMainComponent(); }
    /** The notification tray the application's tasks report in, made on first use. */
    public WidgetFactory getWidgetFactory() {
        if (widgetFactory == null) widgetFactory = NotificationTray.getInstance();
        return widgetFactory;
    }
    public WidgetFactory getWidgets() { return getWidgetFactory(); }
    /** The controller of the application's panels (its docked views). */
    public AppContext5 getDockManager() { return AppContext5.getContext(); }
    public ProgressPanel getProgressPanel() { return progressPanel; }
    /** The watcher that validates the application's files, made on first use. */
    public FileValidationWatcher getValidationWatcher() {
        if (validationWatcher == null) {
            try {
                // If creation fails, null is returned and the next call tries again.
                validationWatcher = new FileValidationWatcher(this);
            } catch (java.io.IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return validationWatcher;
    }
    /** The table of the watched files, made on first use. */
    public Counter2 getCounter() {
        if (counter == null) counter = new Counter2(this, AppContext.getInstance());
        return counter;
    }
    /** The events view of the panels' controller; null while there is none. */
    public EventRouter getEventRouter() { return getDockManager() == null ? null : getDockManager().getEventRouter(); }
    public Object getOwner() { return owner; }
    public Object getUser() { return user; }
    public Object getValue() { return value; }
    public Object getTableState() { return tableState; }
    public String[] getColumnNames() { return columnNames; }
    public PointQuality getPointQuality() { return pointQuality; }
    public float getPointSize() { return pointSize; }
    /** The settings and the coordinate profile an export is made with: the context's own. */
    public Object getExportSettings() { return getSettings(); }
    public Object getExportProfile() { return getPreferences(); }
    public String getCurrentLocation() { return currentLocation; }

    public void navigate(String location, boolean record) {
        currentLocation = location;
        if (record) notifyChanged(location);
    }

    public void notifyChanged(Object source) {
        // Context listeners receive this context rather than the source; among the instance
        // listeners only Consumers are called, and they get the source.
        for (Object[] entry : contextListeners) ((Consumer<AppContext3>) entry[0]).accept(this);
        for (Object l : listeners) {
            if (l instanceof Consumer<?> c) ((Consumer<Object>) c).accept(source);
        }
    }

    public void postMessage(PropertyMap message) { dispatch(message, null); }

    public boolean isReady() { return ready; }
    public boolean isEditable() { return editable; }
    public boolean isAdvancedMode() { return advancedMode; }
    public boolean isSyncEnabled() { return syncEnabled; }
    public boolean isUhdEnabled() { return uhdEnabled; }
    public boolean isDebugMode() { return debugMode; }
    public boolean isWireframeMode() { return wireframeMode; }
    public boolean is3DViewVisible() { return view3DVisible; }
    public boolean requiresCreator() { return creatorRequired; }
    public boolean isForeignStationsShown() { return foreignStationsShown; }

    public void setForeignStationsShown(boolean shown, boolean refresh) {
        foreignStationsShown = shown;
        if (refresh) notifyChanged(this);
    }

    public void setConfirmExit(boolean confirm) { confirmExit = confirm; }
    public void setMinimizeOnClose(boolean minimize) { minimizeOnClose = minimize; }
    public void setPrimaryMinimum(double v, boolean refresh) { primaryMinimum = v; if (refresh) notifyChanged(this); }
    public void setPrimaryMaximum(double v, boolean refresh) { primaryMaximum = v; if (refresh) notifyChanged(this); }
    public void setSecondaryMinimum(double v, boolean refresh) { secondaryMinimum = v; if (refresh) notifyChanged(this); }
    public void setSecondaryMaximum(double v, boolean refresh) { secondaryMaximum = v; if (refresh) notifyChanged(this); }

    public void onFocusGained() { ready = true; }
    public void onFocusLost() { }
    public void onFocusGained(Object frame) { register(frame); }
    public void onFocusLost(Object frame) { unregister(frame); }
    public void onEscape() { selection = null; }
    public void showChanges() { notifyChanged(this); }

    public void showMessage(Object title, Object heading, String text) {
        // A null heading shows as the text "null" above the message.
        JOptionPane.showMessageDialog(getFrame(), heading + "\n" + text, String.valueOf(title), JOptionPane.INFORMATION_MESSAGE);
    }

    public Project getProject() { return project; }

    /** The event that tells a view to read the data of the host's project again. */
    public RefreshEvent getDataModel() {
        return new RefreshEvent(this, project);
    }

    /** The project the user picks in the project chooser; null when the chooser is left without one. */
    public Project selectProject(Map<String, String> keyword, Defaults defaults, Profile profile) {
        return new ProjectChooserDialog(defaults, profile).getProject();
    }

    /** Opens the main window on the project. */
    public ExitCode run(Defaults defaults, Project project, Map<String, String> keyword) {
        this.project = project;
        // The instance is set first, because getFrame falls back to getMainFrame, which answers
        // null while there is no instance.
        instance = this;
        (App.getInstance() != null ? App.getInstance() : new App(getFrame())).setProject(project);
        if (this instanceof Session session) {
            session.setProject(project);
            session.setActive(true);
        }
        user = defaults.getUserLabel();
        // The column defaults are loaded only while no configuration names the columns; an
        // existing configuration is left as it is.
        if (Settings2.getNames() == null) {
            // the window's table shows the context's columns while no configuration names others
            settings.putValue("table.columns", String.join("\n", getColumnNames()));
            Settings2.loadSettings(settings);
        }
        // the start's splash follows the opening of the project's window, as the console's progress view does
        SplashFrame2 splash = project instanceof Pack pack ? new SplashFrame2(defaults, defaults.getAppName(), pack) : null;
        if (splash != null) { splash.setVisible(true); splash.setStatus(String.valueOf(project.getPath())); }
        ItemSource mainFrame = null;
        if (this instanceof Session session) {
            // the main frame, with the settings the program keeps for it (its tool bar and the columns of its tables)
            Settings frameSettings = new Settings();
            frameSettings.loadXml(ResourceLocator2.getBaseResourceUrl(MAIN_FRAME_SETTINGS));
            LayerSettings.loadSettings(frameSettings);
            mainFrame = new ItemSource(session, frameSettings);
            frame = mainFrame;
            mainFrame.setVisible(true);
        }
        MainWindow5 window = new MainWindow5(this, settings, defaults.getProfileName(), new Settings());
        new MainApplication(new AppContext5(project)); // the 3D view window's context, which the program's dialogs refresh; the tool bar shows it
        if (mainFrame != null) {
            mainFrame.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    // Exiting runs the shutdown hook, so the exit listeners are called on the way
                    // out.
                    System.exit(0); // the exit listeners run as the program ends
                }

                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    window.dispose();
                }
            });
        } else {
            // Without a Session's main frame, the main window becomes the context's frame, and
            // dialogs are centred on it.
            frame = window;
        }
        // takeScreenshot reports through this panel, so it has none before run has opened the
        // window.
        progressPanel = window.cache;
        AppContext.getInstance().frame = window;
        // The bar is filled before the splash is hidden and disposed.
        if (splash != null) { splash.setProgress(1.0); splash.hideWindow(); splash.dispose(); }
        window.showWindow(true);
        // The context counts as ready only after the window is shown.
        ready = true;
        return ExitCode.SUCCESS;
    }

    /**
     * Opens the item window (scan processing) over the main window on the project: the tuning reads the context's
     * settings, each tab showing the context's columns while no configuration names others.
     */
    public MainWindow3 openItemWindow() {
        // Only absent keys are filled; values already in the settings are kept. The project must
        // be set, so run has to come first.
        for (String key : new String[] { "points.tokens", "images.tokens", "ranges.tokens" })
            if (!settings.containsKey(key)) settings.putValue(key, String.join("\n", getColumnNames()));
        Tuning.loadSettings(settings);
        MainWindow3 window = new MainWindow3(App.getInstance(), settings, project.getDirectory(), new Settings());
        window.setViewerVisible(true);
        return window;
    }

    /** Saves the picture of the view as a PNG in the user's folder, in the background with the window's progress; null without a view. */
    public ImageSaveTask takeScreenshot(AudioDevice view) {
        // A BufferedImage cannot be made with a zero or negative width or height, so an empty view
        // gives null instead of an exception.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        view.paint(g);
        g.dispose();
        ImageSaveTask task = new ImageSaveTask(progressPanel, image,
                new java.io.File(System.getProperty("user.home"), "screenshot-" + System.currentTimeMillis() + ".png").getPath());
        task.execute();
        return task;
    }

    public void localize(Object element, boolean select, boolean center) {
        if (select) selection = element;
        if (center) notifyChanged(element);
    }

    public void showReport(Object title, Object heading, String text) {
        showMessage(title, heading, text);
    }

    /** Selects the element and shows it in the document, looking at {@code point} if given. */
    public void locateInDocument(Object element, ActiveDocument target, geometry.Dimensions point) {
        selection = element;
        if (target != null) {
            activeDocument = target;
            if (point != null) target.getNavigator().setViewpoint(point, element);
            target.refresh();
        }
        notifyChanged(element);
    }

    /** Tells the listeners that the locator of a point-of-view window changed from {@code previous} to {@code current}. */
    public void notifyLocatorChanged(PovPanel source, Element4 previous, Element4 current) {
        dispatch(Action2.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, current);
        notifyChanged(source);
    }

    /** Applies the element to the source item (its key names the element from now on) and tells the listeners. */
    public void apply(SourceItem source, Element4 element, Object options) {
        // Without an element the key becomes empty rather than null.
        source.setElementKey(element != null ? element.getName() : "");
        notifyChanged(source);
    }

    @Override
    public boolean canEdit() { return isEditable(); }

    /** Opens the item: it becomes the selection and the listeners show it. */
    @Override
    public void openItem(ItemData item, Object parent, boolean readOnly, OpenMode mode) {
        localize(item, true, true);
    }

    /** Opens the item in the document: it is selected and shown there, at the anchor when that is a position. */
    @Override
    public void openItemIn(ItemData item, ActiveDocument document, Object anchor) {
        locateInDocument(item, document, anchor instanceof geometry.Dimensions ? (geometry.Dimensions) anchor : null);
    }

    /** Opens the entity for editing: it becomes the selection and the listeners show it. */
    public void open(Entity2 entity, java.awt.Component owner) {
        localize(entity, true, true);
    }

    /** Tells the listeners to show the element again. */
    public void refresh(Element2 element) {
        notifyChanged(element);
    }

    /** Selects the document's item and tells the listeners. */
    public void update(DocumentInfo item, Object selection) {
        this.document = item;
        this.selection = selection;
        notifyChanged(item);
    }

    public void update(Entity2 item, Object selection, Object source) {
        this.selection = selection != null ? selection : item;
        notifyChanged(item);
    }

    /** Shows the element in the active document, looking at {@code point} if given; selects it if asked. */
    public void locate(Object element, geometry.Dimensions point, boolean select, boolean center) {
        if (select) selection = element;
        // A given point or centring goes through the active document; otherwise the listeners are
        // only told.
        if (center || point != null) locateInDocument(element, activeDocument, point);
        else notifyChanged(element);
    }

    /** Asks a yes/no question in a dialog over the main window; true for yes. */
    public boolean ask(Messages title, Messages question, Level2 level) {
        return JOptionPane.showConfirmDialog(getFrame(), String.valueOf(question), String.valueOf(title), JOptionPane.YES_NO_OPTION,
                level.getMessageType()) == JOptionPane.YES_OPTION;
    }

    /** Shows a message dialog of the given level over the main window, with the icon if given. */
    public void showAlert(Messages title, Messages text, Level2 level, javax.swing.Icon icon) {
        JOptionPane.showMessageDialog(getFrame(), String.valueOf(text), String.valueOf(title), level.getMessageType(), icon);
    }

    public void showNotice(Messages title, Messages text, Level2 level, javax.swing.Icon icon) {
        showAlert(title, text, level, icon);
    }

    /** Shows the point of view in the main window: it becomes the selection and the listeners show it. */
    public void show(ImportSource source) {
        localize(source, true, true);
    }

    /** Shows or hides a window part and keeps the register of shown parts. */
    public void show(Component part, boolean visible) {
        part.setVisible(visible);
        if (visible) register(part); else unregister(part);
    }

    private Cursor3D cursorFactory;
    private MenuItemFactory menuFactory;
    private SceneNode sceneNode;
    private boolean editing;
    private boolean viewing = true;

    /** The 3-D cursor of the views, made on first use: green on a pale yellow body unless the settings give its colours. */
    public Cursor3D getCursorFactory() {
        if (cursorFactory == null) {
            // Each colour is filled only when the settings lack it, so the settings hold both by
            // the time the cursor is made.
            if (settings.getAs("cursor.color", geometry.RgbColor.class) == null) settings.putValue("cursor.color", new geometry.RgbColor(0.0f, 1.0f, 0.0f));
            if (settings.getAs("cursor.materialColor", geometry.RgbColor.class) == null)
                settings.putValue("cursor.materialColor", new geometry.RgbColor(1.0f, 0.9529412f, 0.60784316f));
            cursorFactory = new Cursor3D(this);
        }
        return cursorFactory;
    }
    public MenuItemFactory getMenuFactory() { return menuFactory; }
    public SceneNode getSceneNode() { return sceneNode; }
    public boolean isEditing() { return editing; }
    public boolean isViewing() { return viewing; }

    /** Selects the localizable item and, if asked, shows it; true once it is the selection. */
    public boolean selectLocalizable(Localizable item, boolean show, boolean center) {
        if (item == null) return false;
        selection = item;
        // The listeners are told exactly once: by localize when centring, otherwise on the next
        // line.
        if (show || center) localize(item, true, center);
        if (!center) notifyChanged(item);
        return true;
    }

    public void showMessage(Messages title, Messages text, Level2 level, javax.swing.Icon icon) {
        showAlert(title, text, level, icon);
    }

    private Layer activeLayer;

    /** The layer that new items are added to; null while none is chosen. */
    public Layer getActiveLayer() { return activeLayer; }

    public void selectElement(Element2 element) { select(element); }

    /** Adds the entity to the layer's document; the layer's listeners are told. */
    public boolean attachEntity(Entity2 entity, Layer layer, Options2 options) {
        return layer.getItems().add(entity, layer, options, true, -1, null);
    }

    /** Puts the document below the layer's document, on a layer of its own below the layer. */
    public void attachDocument(DocumentInfo document, Layer layer) {
        // The document is put under the layer's info only when there is one; the child layer is
        // added in any case.
        if (layer.getInfo() != null) layer.getInfo().addChild(document);
        layer.addChild(new Layer(document));
        // The event is fired only when the layer has an event source.
        if (layer.getEvents() != null) layer.getEvents().fire(ArtifactEvent.GROUP_ADDED, layer, false, document);
    }

    private Controller controller;

    public void setController(Controller controller) { this.controller = controller; }

    /** Closes the open popup menus. */
    public void hidePopups() {
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    private PreferencesDialog2 preferencesDialog;

    /** The preferences dialog of the application window, made on first use. */
    public synchronized PreferencesDialog2 getPreferencesDialog() {
        if (preferencesDialog == null) preferencesDialog = new PreferencesDialog2(getFrame(), AppContext5.getContext());
        return preferencesDialog;
    }

    /** The element each scene element or document is connected to (a timeline entry, for one). */
    private final Map<Object, Object> connections = new java.util.concurrent.ConcurrentHashMap<>();

    /** Takes the element out of its connection and out of the selection. */
    public void removeElement(Element2 element) {
        if (element == null) return;
        connections.remove(element);
        // The selection is cleared only if it is this element.
        if (getSelection() == element) select(null);
    }

    /** Connects the entity to the target: a timeline entry takes it as its model when it is one. */
    public void connect(Entity2 entity, Object target, Object options) {
        if (entity == null || target == null) return;
        connections.put(entity, target);
        if (target instanceof Item4 item && entity instanceof Document4 model) item.setModel(model);
    }

    /** Connects the document to the target: a timeline entry takes it as its model when it is one. */
    public void connect(DocumentInfo document, Object target) {
        if (document == null || target == null) return;
        connections.put(document, target);
        // The cast to Object lets the pattern test compile whatever the relation between
        // DocumentInfo and Document4; without it, the compiler may reject the test as one that can
        // never succeed.
        if (target instanceof Item4 item && ((Object) document) instanceof Document4 model) item.setModel(model);
    }

}
