package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import javax.swing.JFrame;

/**
 * The main window's context: its frame, settings, document, view settings and size mode.
 */
public class AppContext5 {

    private static AppContext5 context;
    private static int[] flagArray = new int[0];

    public boolean applyNow;
    public boolean hold;
    public int holdValue;
    public int speed;
    public float scale = 1f;
    public Object primaryPosition;
    public Object secondaryPosition;
    public Object zoom;
    public Object viewState;
    public Object viewSpeed;

    private final AppWindow frame;
    private ColorSettings settings = new ColorSettings();
    private Defaults defaults = Defaults.getInstance();
    private int sizeMode;
    private boolean modeEnabled;
    private boolean modeApplied;
    private boolean running = true;
    private Agent4 agent;
    private final List<ActiveDocument> documents = new CopyOnWriteArrayList<>();
    private final List<ActiveDocument> listeners = new CopyOnWriteArrayList<>();
    private final List<View3DPanel> views = new CopyOnWriteArrayList<>();
    private final Map<Action2, List<BiFunction<Action2, Object, Object>>> handlers = new HashMap<>();
    private final DataContext dataContext = new DataContext();
    private final Device device = new Device();
    private final EventRouter eventRouter = new EventRouter();
    private Project project;
    private QualityLevel quality;
    private ViewHost viewHost;
    private boolean view3DState = true;
    private boolean advancedMode;
    private boolean busy;
    private boolean ready;
    private boolean restrictedMode;
    private boolean modeSelected;
    private boolean secondaryPanelShown;

    /** The context of the 3D view window on the project: it becomes the current context and makes its window. */
    public AppContext5(Project project) {
        context = this;
        this.project = project;
        this.ready = project != null;
        this.frame = new AppWindow(this, "view3d");
        // the point-of-view commands (also those sent to the application's context) act on the window's tabs
        handlers.put(Action2.CREATE_POV_WINDOW, List.of((a, scene) -> frame.createPov((Element4) scene)));
        handlers.put(Action2.SHOW_POV_WINDOW, List.of((a, tab) -> { frame.setVisible(true); return tab; }));
        handlers.put(Action2.SET_POV_PANEL, List.of((a, properties) -> frame.setPov((Settings) properties)));
        handlers.put(Action2.CLOSE_POV_WINDOW, List.of((a, properties) -> frame.closePov(((Settings) properties).get("pov"))));
        // the page view of the session (the preferences read and write the display settings of what it shows)
        if (AppContext3.getInstance() != null) {
            viewHost = new ViewHost(new HtmlPageView(null, AppContext3.getInstance()));
            dataContext.setActivePageView(viewHost.getPageView());
        }
    }

    /** Opens the 3D view window on the project: the current one if it shows that project, else a new one. */
    public static AppContext5 open(Project project) {
        AppContext5 opened = context != null && context.running && context.project == project ? context : new AppContext5(project);
        opened.frame.setVisible(true);
        opened.frame.getDockable().show();
        // the document view shows the project's current scene
        opened.frame.showPov(opened.frame.getDocumentDockable());
        return opened;
    }

    public static AppContext5 getContext() { return context; }
    public static int[] getFlagArray() { return flagArray; }

    public JFrame getFrame() { return frame; }

    /** Shows the settings of the scene (its name, id, document and date) in a dialog over the main window. */
    public void showSceneSettings(Element4 scene, boolean modal, boolean centered) {
        javax.swing.JDialog dialog = new javax.swing.JDialog(frame, scene.getName(),
                modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
        javax.swing.JPanel fields = new javax.swing.JPanel(new java.awt.GridLayout(0, 2, 6, 4));
        fields.setBorder(new javax.swing.border.EmptyBorder(8, 8, 8, 8));
        DocumentModel document = scene.getDocument();
        Object[][] rows = { { "Name", scene.getName() }, { "Id", scene.getId() },
                { "Document", document != null ? document.getName() : "" }, { "Date", scene.getProperty(DateKey.DATE) } };
        for (Object[] row : rows) {
            fields.add(new javax.swing.JLabel(Localizer.translate((String) row[0])));
            javax.swing.JTextField value = new javax.swing.JTextField(row[1] != null ? String.valueOf(row[1]) : "");
            value.setEditable(false);
            fields.add(value);
        }
        javax.swing.JButton close = new javax.swing.JButton(Localizer.translate("Close"));
        close.addActionListener(e -> dialog.dispose());
        javax.swing.JPanel buttons = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttons.add(close);
        dialog.getContentPane().add(fields, java.awt.BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
        dialog.pack();
        if (centered) dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
    public Component getMainComponent() { return frame; }
    public ColorSettings getSettings() { return settings; }
    public Defaults getDefaults() { return defaults; }
    public int getSizeMode() { return sizeMode; }
    public void setSizeMode(int mode) { this.sizeMode = mode; updateLayout(); }
    public void setModeEnabled(boolean enabled) { this.modeEnabled = enabled; }
    public void setModeApplied(boolean applied) { this.modeApplied = applied; }
    public void stop() { running = false; if (frame != null) frame.dispose(); }

    public void updateLayout() { if (frame != null) { frame.invalidate(); frame.validate(); } }
    public void refreshViews() { if (frame != null) frame.repaint(); }
    public void refreshResources() { refreshViews(); }
    public void reloadSettings() { settings = new ColorSettings(settings); }

    /** Runs a command of the window: its menu opens the imports (a scan's panorama placed where the view is), the page export and the preferences. */
    public void runCommand(String command) {
        settings.putValue("lastCommand", command);
        switch (command) {
            case AppWindow.IMPORT -> FileImportDialog.show(frame, new ApplicationContext(getWindowManager()), defaults);
            case AppWindow.IMPORT_SCAN -> new ImportDialog(frame, frame.getDockable().getView().getViewTransform(), FileState.PANO,
                    defaults.getDataPath(project).toString());
            case AppWindow.EXPORT_PAGES -> {
                // the page export is hosted by the main window (its frame and keys), opened over this one when it is not yet
                if (MainWindow.getInstance() == null) MainWindow.launch(new MainController(frame, null));
                app.export.PageExporter.runExport();
            }
            case AppWindow.PREFERENCES -> new PreferencesDialog(frame, this).setVisible(true);
            default -> { }
        }
    }

    public Agent4 getAgent() { return agent; }

    /** Starts the mode with the given id and extra argument; false if it already runs. */
    public boolean activateMode(int id, String extra) {
        if (agent != null && agent.isMode(id, extra)) return false;
        agent = new Agent4(id, extra);
        runCommand(String.valueOf(id));
        return true;
    }

    public Consumer<String> getCommandHandler() { return this::runCommand; }

    public void addDocument(ActiveDocument document) { if (!documents.contains(document)) documents.add(document); }
    public void removeDocument(ActiveDocument document) { documents.remove(document); }
    public void addListener(ActiveDocument listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public void removeListener(ActiveDocument listener) { listeners.remove(listener); }


    /** Hands the action to its handlers; Boolean.FALSE as soon as one vetoes, else the last answer (Boolean.TRUE if none). */
    public Object dispatch(Action2 action, Object argument) {
        Object result = Boolean.TRUE;
        for (BiFunction<Action2, Object, Object> h : handlers.getOrDefault(action, List.of())) {
            Object r = h.apply(action, argument);
            if (Boolean.FALSE.equals(r)) return Boolean.FALSE;
            if (r != null) result = r;
        }
        for (ActiveDocument l : listeners) {
            if (action == Action2.UPDATE_3DVIEW) l.refresh();
        }
        return result;
    }
    public Object perform(Action2 action, Object argument) { return dispatch(action, argument); }
    public Object fireAction(Action2 action, Object source) { return dispatch(action, source); }

    public void resetView() { for (ActiveDocument d : documents) d.resetView(); }

    public List<View3DPanel> getViews() { return views; }
    public View3DPanel getView(int index) { return index >= 0 && index < views.size() ? views.get(index) : null; }
    public boolean getView3DState() { return view3DState; }

    /** Shows or hides the 3D views. */
    public void applyView3DState(boolean shown) {
        view3DState = shown;
        for (View3DPanel v : views) v.setVisible(shown);
        updateLayout();
    }

    public DataContext getDataContext() { return dataContext; }
    public Device getDevice() { return device; }
    public EventRouter getEventRouter() { return eventRouter; }
    public Project getProject() { return project; }
    public QualityLevel getQuality() { return quality; }
    /** The session the application works in: the current one. */
    public Session getSession() { return Session.current(); }
    public ViewHost getViewHost() { return viewHost; }
    public AppWindow getWindow() { return frame; }
    public boolean isAdvancedMode() { return advancedMode; }
    public boolean isBusy() { return busy; }
    public boolean isReady() { return ready; }
    public boolean isRestrictedMode() { return restrictedMode; }
    public void setModeSelected(boolean selected) { this.modeSelected = selected; }
    public void toggleSecondaryPanel() { secondaryPanelShown = !secondaryPanelShown; updateLayout(); }

    private final Map<PanelCommand, Object> properties = new HashMap<>();
    private boolean hookActive;

    /** A command of a panel, kept as a property of the controller. */
    public void setProperty(PanelCommand command, Object value) { properties.put(command, value); }
    public boolean isHookActive() { return hookActive; }
    public QualityLevel getQualityLevel() { return quality; }
    public boolean getViewState() { return view3DState; }
    public void refresh() { refreshViews(); }

    private boolean initialized;
    private boolean viewOnly;
    private boolean option;

    public boolean isInitialized() { return initialized; }
    public boolean isViewOnly() { return viewOnly; }
    public void setOption(boolean option) { this.option = option; refreshViews(); }

    /** The top window the main frame sits in (the frame itself when it has no owner). */
    public java.awt.Window findRootWindow() {
        java.awt.Window w = frame;
        while (w != null && w.getOwner() != null) w = w.getOwner();
        return w;
    }

    /** The register of the application's windows. */
    public AppContext3 getWindowManager() { return AppContext3.getInstance(); }

    /** The tool bar's display options (see ActionDispatcher), as the display panel shows them. */
    public boolean isFirstOptionSelected() { return ActionDispatcher.getInstance().isOptionSelected(1); }
    public boolean isSecondOptionSelected() { return ActionDispatcher.getInstance().isOptionSelected(2); }
    public boolean isThirdOptionSelected() { return ActionDispatcher.getInstance().isOptionSelected(3); }
    public boolean isFourthOptionSelected() { return ActionDispatcher.getInstance().isOptionSelected(4); }
    /** The second option switches between documents: locked while fewer than two are open. */
    public boolean isSecondOptionLocked() { return getModel().getItemCount() < 2; }
    /** The model of the open documents. */
    public AppContext5 getModel() { return this; }
    public int getItemCount() { return documents.size(); }
}
