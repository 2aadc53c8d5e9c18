package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JFrame;

/**
 * The running application: its main window, current project and the registered views and panels.
 */
public class App {

    /**
     * Set by the last App constructed; the static getters return null before that.
     */
    private static App instance;

    private final JFrame mainWindow;
    private Project project;
    private final List<Object> registered = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private Object selection;
    private Context activeContext;
    private Preferences2 preferences;
    Workspace workspace;
    Session session;
    private Counter3 counter;
    private ColorMap colorMap;
    private ColorMap currentItem;
    private CoordinateFormat coordinateFormat;
    private Plugin settingsPlugin;
    private DocumentInfo document;
    private DocumentInfo selectedDocument;
    private Element activeElement;
    private Element2 selectedElement;
    private BaseItem activeNode;
    ActiveDocument activeView;
    private Entity defaultEntity;
    private Entity currentEntity;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Entity2> items = new ArrayList<>();
    private final List<SelectionTreeTable> tables = new CopyOnWriteArrayList<>();
    private final Overlays overlays = new Overlays();
    private final DocumentStore store = new DocumentStore();
    private final MessageCenter messageCenter = new MessageCenter();
    private Settings settings = new Settings();
    {
        // the model view of the item window starts at the corner of its panel until it is moved
        settings.putValue("modelViewPanel.bounds", new int[] { 0, 0 });
    }
    private boolean highlightFlag = true;
    private boolean selectFlag = true;
    private boolean overlayFlag = true;
    private Messages status;
    private int statusLevel;
    private Messages statusKind;

    /** Takes the messages of tasks: keeps them and shows the latest in the status. */
    public class MessageCenter {
        private final List<Messages> messages = new CopyOnWriteArrayList<>();

        public void post(Messages message, int level, Object source) {
            messages.add(message);
            showStatus(message, level, Messages.STATUS);
        }

    }

    /** The page documents of the application, by name. */
    public static class DocumentStore {
        private final java.util.Map<String, DocumentModel> documents = new java.util.concurrent.ConcurrentHashMap<>();

        public DocumentModel findDocument(String name) { return name == null ? null : documents.get(name); }
    }

    /** The documents of the application, seen from the active one. */
    public class Documents {
        public DocumentInfo getActive() { return document; }
    }

    private final Documents documents = new Documents();

    public Documents getDocuments() { return documents; }

    /** The overlays drawn over the views, the last added on top. */
    public static class Overlays {
        private final List<Highlight> list = new CopyOnWriteArrayList<>();

        /**
         * Adding an overlay again moves it to the top. Repaints even when the overlay is null.
         */
        public void addOverlay(Highlight overlay) { if (overlay != null) { list.remove(overlay); list.add(overlay); } update(); }
        /**
         * Repaints only if the overlay was there.
         */
        public void removeOverlay(Highlight overlay) { if (list.remove(overlay)) update(); }
        public Highlight getTopOverlay() { return list.isEmpty() ? null : list.get(list.size() - 1); }
    }

    public App(JFrame mainWindow) {
        this.mainWindow = mainWindow;
        // Published before the remaining fields are set.
        instance = this;
        preferences = FileImportDialog.defaultProfile;
        defaultEntity = preferences;
        workspace = Workspace.getInstance();
        session = Session.current();
    }

    public static App getInstance() { return instance; }
    public static App current() { return instance; }
    public static App instance() { return instance; }
    public static App get() { return instance; }
    public static App getCurrent() { return instance; }
    public static App getAppInstance(boolean create) { return instance; }

    public static Project getProject() { return instance == null ? null : instance.project; }
    public static Project getCurrentProject() { return getProject(); }
    public static Project currentProject() { return getProject(); }
    public static Project getActiveProject() { return getProject(); }
    public static void update() { if (instance != null && instance.mainWindow != null) instance.mainWindow.repaint(); }

    public void setProject(Project project) {
        this.project = project;
        // The project serves as both the color map and the current item.
        colorMap = currentItem = project;
        counter = project == null ? null : project.getCounter();
        coordinateFormat = project == null ? null : project.getCoordinateFormat();
        // A non-null project must have a root.
        document = project == null ? null : project.getRoot().getInfo();
        activeContext = project == null ? null : project.getRoot().build();
        // Fills in the project's default entity only when it has none; it never overwrites one.
        if (project != null && project.defaultEntity == null) project.defaultEntity = defaultEntity;
    }
    public JFrame getMainWindow() { return mainWindow; }
    public JFrame getFrame() { return mainWindow; }
    /** The application, while its main window is showing. */
    public static java.util.Optional<App> findActiveFrame() { return java.util.Optional.ofNullable(instance).filter(a -> a.mainWindow != null && a.mainWindow.isShowing()); }
    /**
     * Registered views are kept once; listeners may be added twice, but fireSelection calls each
     * only once.
     */
    public void register(Object view) { if (!registered.contains(view)) registered.add(view); }
    public void unregister(Object view) { registered.remove(view); }
    public void registerView(Object view) { register(view); }
    public void addViewListener(Object listener) { listeners.add(listener); }
    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void select(Object item) {
        Object old = selection;
        selection = item;
        selectedElement = item instanceof Element2 e ? e : null;
        activeElement = item instanceof Element e ? e : null;
        activeNode = item instanceof BaseItem n ? n : null;
        // A selection that is neither a document nor a context keeps the previously selected
        // document. clearSelection() also keeps it.
        selectedDocument = item instanceof DocumentInfo d ? d : item instanceof Context c ? c.getDocumentInfo() : selectedDocument;
        fireSelection(old);
    }
    public void clearSelection() { Object old = selection; selection = null; selectedElement = null; activeElement = null; activeNode = null; fireSelection(old); }

    /**
     * Tells the views that follow the selection of its change: the application's tables and listeners, the current
     * session's tables, the context's listeners and its main window. A table hears of an item of the kind it shows.
     */
    private void fireSelection(Object old) {
        Notification notification = new Notification(EventType.SELECTION_CHANGED, selection, old, selection);
        // The set calls each view once, even if it is in several lists. The order is: tables,
        // listeners, session tables, context listeners, then the frame.
        java.util.Set<Object> views = new java.util.LinkedHashSet<>(tables);
        views.addAll(listeners);
        if (Session.current() != null) views.addAll(Session.current().getTables());
        AppContext3 context = AppContext3.getInstance();
        if (context != null) { views.addAll(context.getListeners()); views.add(context.getFrame()); }
        ItemSelectionEvent itemEvent = new ItemSelectionEvent(this, java.util.Collections.singletonMap("item", selection));
        ListenerEvent listenerEvent = new ListenerEvent(this);
        listenerEvent.getContext().put("item", selection);
        Settings parameters = new Settings();
        parameters.putValue("source", selection);
        ConfigEvent configEvent = new ConfigEvent(this, parameters);
        for (Object view : views) {
            // A view implementing several of these interfaces gets one call for each.
            if (view instanceof EventAware aware) aware.onNotification(notification);
            if (view instanceof ItemSelectionListener l) {
                // A non-null selection of another kind reaches no listener method.
                if (selection == null) l.onSelectionCleared(itemEvent); else if (selection instanceof ItemData) l.onItemSelected(itemEvent);
            }
            if (view instanceof WindowEventListener l) {
                l.onViewEvent(notification);
                if (selection == null) l.onSelectionCleared(listenerEvent); else if (selection instanceof Entity2) l.onItemSelected(listenerEvent);
            }
            if (view instanceof ConfigListener l) {
                if (selection == null) l.onClose(configEvent); else if (selection instanceof SourceItem) l.onUpdate(configEvent);
            }
        }
    }
    public void refreshView() { update(); }

    public Settings getSettings() { return settings; }
    public MessageCenter getMessageCenter() { return messageCenter; }
    public static DocumentStore getStore() { return instance == null ? null : instance.store; }
    public static Overlays getOverlays() { return instance == null ? null : instance.overlays; }
    public static AppContext3 getRegistry() { return AppContext3.getRegistry(); }
    public static AppContext3 getWindowManager() { return AppContext3.getInstance(); }
    public static CoordinateFormat getCoordinateFormat() { return instance == null ? null : instance.coordinateFormat; }
    public static Session getSession() { return instance == null ? null : instance.session; }
    public static DocumentInfo getActiveDocument() { return instance == null ? null : instance.document; }
    public static DocumentInfo getDocument(boolean selectedFirst) {
        if (instance == null) return null;
        // The selected document is used only when asked for and set; otherwise the active one is
        // used.
        return selectedFirst && instance.selectedDocument != null ? instance.selectedDocument : instance.document;
    }
    public static DocumentInfo selectedDocument() { return instance == null ? null : instance.selectedDocument; }
    public DocumentInfo getDocument() { return document; }
    public static Element getActiveElement() { return instance == null ? null : instance.activeElement; }
    public static Element2 getSelectedElement() { return instance == null ? null : instance.selectedElement; }
    public static BaseItem getActiveNode() { return instance == null ? null : instance.activeNode; }
    public static ActiveDocument getActiveView() { return instance == null ? null : instance.activeView; }
    public static ColorMap currentItem() { return instance == null ? null : instance.currentItem; }

    /** The entity whose frame positions are given in: the current one, else the default one. */
    public static Entity getReference() { return instance == null ? null : instance.getCurrentEntity(); }
    /** The known entities; {@code withDefault} puts the default entity first if it is not among them. */
    public static Entity[] getEntities(boolean withDefault) {
        if (instance == null) return new Entity[0];
        List<Entity> list = new ArrayList<>(instance.entities);
        // The default entity goes first only if it is not in the list already. The array is a
        // copy, so changing it leaves the entities unchanged.
        if (withDefault && instance.defaultEntity != null && !list.contains(instance.defaultEntity)) list.add(0, instance.defaultEntity);
        return list.toArray(new Entity[0]);
    }
    public Entity getDefaultEntity() { return defaultEntity; }
    /**
     * Falls back to the default entity while no current entity is set.
     */
    public Entity getCurrentEntity() { return currentEntity != null ? currentEntity : defaultEntity; }
    public void setCurrentEntity(Entity entity) { this.currentEntity = entity; }

    public Context getActiveContext() { return activeContext; }
    public Preferences2 getPreferences() { return preferences; }
    public Workspace getWorkspace() { return workspace; }
    public Counter3 getCounter() { return counter; }
    public ColorMap getColorMap() { return colorMap; }
    public Plugin getSettingsPlugin() { return settingsPlugin; }
    public void addItem(Entity2 item) { items.add(item); }
    public List<Entity2> getItems() { return items; }
    public void addTable(SelectionTreeTable table) { if (!tables.contains(table)) tables.add(table); }
    public boolean getHighlightFlag() { return highlightFlag; }
    public boolean getSelectFlag() { return selectFlag; }
    public boolean getOverlayFlag() { return overlayFlag; }

    /** Shows a status message of the given level and kind in the main window's title bar. */
    public void showStatus(Messages message, int level, Messages kind) {
        this.status = message;
        this.statusLevel = level;
        this.statusKind = kind;
        // A null message keeps the old title, but the level and kind are still replaced.
        if (mainWindow != null && message != null) mainWindow.setTitle(String.valueOf(message));
    }

    /** The size, in pixels, of the marker drawn on the point under the mouse. */
    private double markerSize = 8.0;

    public double getMarkerSize() { return markerSize; }

    /** The mouse and key controllers of the application's views. */
    private final List<Filter2.Controller> controllers = new CopyOnWriteArrayList<>();
    /** The item tabs of the application's windows. */
    private final List<ItemTab> tabs = new CopyOnWriteArrayList<>();
    /** The filter settings the item tables of the application share. */
    private final Settings filterContext = new Settings();

    public void addController(Filter2.Controller controller) { if (controller != null && !controllers.contains(controller)) controllers.add(controller); }
    public void registerTab(ItemTab tab) { if (!tabs.contains(tab)) tabs.add(tab); }
    public Settings getFilterContext() { return filterContext; }

    /** Passes the events of the models to the listeners registered for them. */
    public static final class ModelEventBus {
        private final List<ModelListener> listeners = new CopyOnWriteArrayList<>();

        /**
         * Null and duplicate listeners are ignored.
         */
        public void register(ModelListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }
    }

    private static final ModelEventBus eventBus = new ModelEventBus();

    public static ModelEventBus getEventBus() { return eventBus; }
}
