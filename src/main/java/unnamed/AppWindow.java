package unnamed;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.util.Path;
import java.awt.BorderLayout;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The 3D view window of a project: its tool panels over the docked 3D view, document view and project panels;
 * its menu's commands go to the context (see {@link ToolFrame#actionPerformed}). Refreshes the view when it gains the focus.
 */
public class AppWindow extends ToolFrame {

    static final String IMPORT = "import";
    static final String IMPORT_SCAN = "importScan";
    static final String EXPORT_PAGES = "exportPages";
    static final String PREFERENCES = "preferences";

    View3DPanel content;
    private final DocumentDockable document;
    private final DockFrontend frontend;
    private final String id;
    private int povs = 1;

    public AppWindow(AppContext5 context, String id) {
        super(context, id);
        this.id = id;
        content = new View3DPanel(context, id, null, 0, id);
        setTitle(content.getDefaultTitle());
        Settings settings = AppContext3.getInstance().getSettings();
        // the document view reads its field of view from the settings: a point of view's default until one is kept,
        if (!settings.containsKey("fieldOfView")) settings.putValue("fieldOfView", 135d);
        // and the image format of its scenes: the standard one (0 for the alternate) until one is kept
        if (!settings.containsKey("imageFormat")) settings.putValue("imageFormat", 1d);

        JPanel tools = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
        tools.add(new ToolbarPanel(context, 0));
        tools.add(new ModePanel(context, 0));
        tools.add(new DisplayModePanel(context, 0));
        tools.add(new ToolPalettePanel(context, 0));
        tools.add(new ActionButtonPanel(context, 0));
        getContentPane().add(tools, BorderLayout.NORTH);

        // the panels dock as the program's other docking windows do: a front end on the frame, a split station as root
        frontend = new DockFrontend(this);
        SplitDockStation station = new SplitDockStation();
        frontend.addRoot(id, station);
        Dockable view = wrap(content, content.getDefaultTitle(), content.getActionOffers());
        document = new DocumentDockable(context, 1, id);
        // the title of each point-of-view tab carries the button that closes its point of view
        frontend.getController().addActionGuard(new ClosePovAction(document, AppContext3.getInstance()));
        DockMainWindow files = new DockMainWindow(context, new Path("files"), settings);
        FileDockPanel imports = new FileDockPanel(context, new Path("imports"), settings);
        ViewPanel2 events = new ViewPanel2(context, new Path("events"));
        Dockable[] panels = { view, document, wrap(files, files.getDisplayName(), files.getActionOffers()),
                wrap(imports, imports.getTitleText(), imports.getActionOffers()), events };
        for (Dockable panel : panels) frontend.addDockable(panel.getTitleText(), panel);
        SplitDockGrid grid = new SplitDockGrid();
        grid.addDockable(0, 0, 3, 2, view);
        grid.addDockable(3, 0, 2, 2, document);
        grid.addDockable(0, 2, 5, 1, panels[2], panels[3], events);
        station.dropTree(grid.toTree());
        // the station's drop overlay, a lightweight pane over all of it, would cut the heavyweight 3D canvases out
        for (java.awt.Component part : ((java.awt.Container) station.getComponent()).getComponents())
            if (part.getClass().getName().endsWith("$Overlay")) part.setVisible(false);
        getContentPane().add(station.getComponent(), BorderLayout.CENTER);

        JMenu menu = new JMenu(Localizer.translate("File"));
        addItem(menu, "Import...", IMPORT);
        addItem(menu, "Import a scan image...", IMPORT_SCAN);
        addItem(menu, "Export pages...", EXPORT_PAGES);
        addItem(menu, "Preferences...", PREFERENCES);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);

        addWindowFocusListener(new WindowFocusHandler9(this));
        setSize(1200, 800);
        setLocationByPlatform(true);
    }

    private static Dockable wrap(java.awt.Component panel, String title, bibliothek.gui.dock.action.DockActionSource actions) {
        DefaultDockable dockable = new DefaultDockable(panel, title);
        if (actions != null) dockable.setActionOffers(actions);
        return dockable;
    }

    private void addItem(JMenu menu, String text, String command) {
        JMenuItem item = new JMenuItem(Localizer.translate(text));
        item.setActionCommand(command);
        item.addActionListener(this);
        menu.add(item);
    }

    /** The 3D view the window holds. */
    public View3DPanel getDockable() {
        return content;
    }

    /** The view of a document docked beside the 3D view. */
    public DocumentDockable getDocumentDockable() {
        return document;
    }

    /** Docks the point-of-view tab (again where it was closed) and shows it on its scene, or the current one. */
    public boolean showPov(DocumentDockable pov) {
        if (!frontend.isShown(pov)) frontend.show(pov);
        return pov.showPov(true);
    }

    /** A new point-of-view tab, docked with the others, on the scene (CREATE_POV_WINDOW). */
    DocumentDockable createPov(Element4 scene) {
        DocumentDockable pov = new DocumentDockable(handler, ++povs, id);
        frontend.addDockable("pov" + povs, pov);
        frontend.show(pov);
        pov.showPov(false);
        pov.getPov().setScene(scene);
        return pov;
    }

    /** Moves the point-of-view panel to the locator, at the position and opening given (SET_POV_PANEL). */
    PovPanel setPov(Settings properties) {
        PovPanel pov = (PovPanel) properties.get("pov");
        pov.setLocator((Element4) properties.get("locator"), (geometry.Dimensions) properties.get("position"), null, false,
                (Double) properties.get("opening"), null, null, false);
        return pov;
    }

    /** Closes the point of view of the panel and takes its tab out of the dock (CLOSE_POV_WINDOW). */
    DocumentDockable closePov(Object pov) {
        for (Dockable dockable : frontend.listDockables()) {
            if (dockable instanceof DocumentDockable tab && tab.getPov() == pov && frontend.isShown(tab)) {
                tab.onClose();
                frontend.hide(tab);
                return tab;
            }
        }
        return null;
    }

    public void refreshState() {
        revalidate();
        repaint();
    }
}
