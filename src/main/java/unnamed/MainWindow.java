/*
 * Builds and shows one tool window that lists a session document in a searchable tree table, with
 * a filter bar above the table and a toolbar across the top. launch creates the only instance on
 * its first call. The constructor reloads the project, opens and activates a catalog session,
 * registers the table with the registry and the view manager, and publishes the session, table and
 * panel through AppConfig.overlay. Toolbar buttons drive a LookupHelper: choosing a folder reloads
 * the project and runs controller.load on a background thread, while importing a file resolves its
 * entries into categories and fires a structure change. Titles, labels, layout constraints and log
 * texts are read from the strings table that the static initializer fills.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Acts as the KeyHandler for navigation keys and as a Supplier of its frame. The constructor is
 * private, so launch and getInstance are the only ways to reach an instance.
 */
public class MainWindow implements KeyHandler, Supplier<JFrame> {

    /**
     * Folder the file choosers start in. It is static, so it outlives any one window. It starts
     * null and is set only by chooseFolder, after a valid directory has been picked.
     */
    private static File lastDirectory;
    /**
     * Initial always-on-top state. The constructor applies it to the frame, and each toolbar build
     * uses it to preselect the mode toggle.
     */
    static boolean alwaysOnTop;
    /**
     * Applied after pack, so it overrides the packed size. It defaults to 1000 by 800.
     */
    static Dimension windowSize;

    /**
     * Default visible columns for the filter bar, a one-entry array set at the end of the static
     * initializer. It is replaced by a comma split of AppConfig.getVersion() whenever that value
     * is non-null.
     */
    private static final String[] columnNames;
    private ApplicationView dataSource;
    /**
     * While false, isNavigationKey rejects every key and isUnlocked returns true. This class only
     * ever sets it to false.
     */
    boolean navigationEnabled;
    /**
     * Reassigned on every toolbar build, so it refers to the toggle in the current toolbar.
     */
    javax.swing.JToggleButton modeButton;
    /**
     * The single window created by launch. It stays null until launch is first called.
     */
    private static MainWindow instance;
    JFrame frame;
    private LookupHelper controller;
    private JToolBar toolBar;
    /**
     * Whether folder scans include subfolders. Every toolbar build resets it to false, the
     * checkbox sets it, and chooseFolder reads it when the background load begins.
     */
    private boolean recursive;
    /**
     * Text table indexed by position, filled by the static initializer.
     */
    private static final String[] strings;


    /**
     * Returns the host passed to the constructor, cast to ApplicationView.
     */
    public ApplicationView getDataSource() {
        return dataSource;
    }

    /**
     * Creates the window on the first call only. Later calls ignore app and just show the existing
     * frame again.
     */
    public static void launch(ApplicationHost app) {
        if (instance == null) {
            instance = new MainWindow(app);
        }
        instance.display();
    }

    private MainWindow(ApplicationHost app) {

        dataSource = null;
        navigationEnabled = false;
        modeButton = null;

        Project project = App.getProject();
        Catalog catalog = project.getCatalog();

        // Initialize and reload run before any session, model or table is built from the catalog.
        project.initialize();
        project.reload();

        JFrame ownerFrame = app.getMainFrame();
        frame = new RootFrame(this);
        // The host must also be an ApplicationView. Otherwise this cast throws ClassCastException
        // and construction fails after the frame already exists.
        this.dataSource = (ApplicationView) app;
        frame.addWindowFocusListener(new FocusHandler(this));

        // The controller shares the view and the project with the window. Whether it has a target
        // decides below whether scan-related toolbar components start enabled.
        controller = new LookupHelper(dataSource, project);

        URL iconUrl = ResourceLocator.getBaseResourceUrl(strings[42]);
        List<Image> icons = new ArrayList<Image>();
        // Six renderings of the same icon, at sizes 10 to 20 in steps of 2, let the platform pick
        // the closest size for each place it shows the icon.
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 10));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 12));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 14));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 16));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 18));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 20));

        frame.setIconImages(icons);
        String title = Messages.format(strings[62], new Object[0]);
        String appIcon = strings[74];

        // The session is opened and activated before its document is fetched for the tree model.
        Session session = catalog.openSession();
        session.setActive(true);

        SessionDocument document = session.getDocument();
        String[] columnNames = AppConfig.getLabels();
        boolean autoSize = AppConfig.isActive();
        int size = AppConfig.getBatchSize();
        AppConfig.getName();
        // Width and order settings are both parsed from the same label array that also names the
        // tree model's columns.
        Settings widthMap = LineParser.parseProperties(columnNames);
        Settings orderMap = LineParser.parseCounts(columnNames);

        ArrayList filters = AppConfig.getEntries();
        Settings cols = AppConfig.getSubConfig();
        ColumnTreeModel columnTreeModel = new ColumnTreeModel(document, columnNames);

        columnTreeModel.addTreeModelListener(new TreeListener());

        // The table receives the session, the model, the shared AppConfig.store and all parsed
        // column settings in one step.
        SearchableTreeTable table = new SearchableTreeTable(session, columnTreeModel, AppConfig.store, autoSize, size, widthMap, orderMap, filters, cols);

        // The table is registered as a listener with the registry and with the ViewManager before
        // its root is taken from the data source.
        App.getRegistry().addListener(table);
        ViewManager.getInstance().register(table);

        table.setRoot(dataSource.getRoot());


        // Sorting, horizontal scrolling and full expansion are applied after the root is set, so
        // expandAll covers the loaded tree.
        table.setAutoCreateRowSorter(true);
        table.setHorizontalScrollEnabled(true);
        table.expandAll();

        String[] visibleColumns = MainWindow.columnNames;
        String columns = AppConfig.getVersion();
        // The configured value "a,b" gives two visible columns. split does not trim, so "a, b"
        // keeps the leading space in its second name.
        if (columns != null) {
            visibleColumns = columns.split(",");
        }
        FilterBar filterBar = new FilterBar(dataSource, visibleColumns);
        filterBar.attachTo(table);
        JScrollPane JsPane = new JScrollPane(table);
        JPanel visiblePanel = new JPanel(new BorderLayout());


        // The filter bar and the scroll pane are placed using layout constraints from the strings
        // table.
        visiblePanel.add(filterBar, strings[14]);
        visiblePanel.add(JsPane, strings[68]);

        // Settings holding the session, table, panel, title and icon name are published as
        // AppConfig.overlay, replacing whatever was there before.
        final Settings settings = new Settings();

        settings.putValue(strings[63], session);
        settings.putValue(strings[6], table);
        settings.putValue(strings[3], visiblePanel);
        settings.putValue(strings[87], title);
        settings.putValue(strings[18], appIcon);

        AppConfig.overlay = settings;
        session.setContainer(null);
        toolBar = buildToolBar();
        // With no controller target yet, toolbar components whose name matches strings[72] are
        // disabled.
        if (controller.getTarget() == null) {

            for (Component comp : toolBar.getComponents()) {
                if (comp.getName() == strings[72]) {
                    comp.setEnabled(false);
                }
            }
        }

        // Toolbar and panel go into the content pane with string constraints. refreshToolBar
        // reuses strings[79], so a rebuilt toolbar lands in the same place.
        frame.getContentPane().add(strings[79], toolBar);
        frame.getContentPane().add(strings[9], visiblePanel);


        frame.setTitle(Messages.format(strings[95], new Object[0]));
        // 2 is DISPOSE_ON_CLOSE. Closing disposes the frame, but the static instance still holds
        // it, so a later launch shows the same frame again.
        frame.setDefaultCloseOperation(2);
        frame.pack();
        // Because setSize runs after pack, windowSize wins over the preferred size that pack
        // computed.
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(ownerFrame);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    /**
     * Swaps in a freshly built toolbar. This also resets the recursive flag to false and re-reads
     * the icon size, contrast and brightness.
     */
    final void refreshToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = buildToolBar();

        frame.getContentPane().add(strings[79], toolBar);
    }

    /**
     * Shows the frame, then revalidates and repaints it, so a toolbar replaced by refreshToolBar
     * is laid out and drawn.
     */
    public void display() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar buildToolBar() {
        // 0 is the horizontal orientation. The bar cannot be dragged off the frame.
        JToolBar toolBar = new JToolBar(0);
        toolBar.setFloatable(false);

        String name = strings[25];
        String section = null;
        // Uses the icon size from AppContext, falling back to 32 when that value is zero or
        // negative.
        int size = AppContext.getIconSize();
        if (size <= 0) {
            size = 32;
        }


        String squareIcon = strings[12];
        String iconSize = strings[98];
        String image = strings[85];
        String iconColor = strings[66];
        // name and section are shared by every button on the bar, and section stays null
        // throughout.
        Messages iconDescription = new Messages(strings[27]);
        ToolAction toolAction = new ToolAction(this, "");
        // The toggle's action is a ToolAction bound to this window. Its selection starts from the
        // static alwaysOnTop.
        this.modeButton = ButtonFactory.createToggleButton(Messages.icon, squareIcon, iconSize, image, iconColor, name, section, toolAction, iconDescription, size);
        this.modeButton.setSelected(alwaysOnTop);


        toolBar.add(this.modeButton);
        toolBar.add(createSeparator());
        squareIcon = strings[34];
        iconSize = strings[35];
        image = strings[11];
        iconColor = strings[93];
        iconDescription = new Messages(strings[23]);
        // The folder button runs chooseFolder.
        toolBar.add(ButtonFactory.createButton(null, squareIcon, iconSize, image, iconColor, name, section, ButtonFactory.createAction(this::chooseFolder), iconDescription, size));

        // The import button appears only when FeatureFlags is enabled. It reuses the folder
        // button's icon strings with its own description.
        if (FeatureFlags.isEnabled()) {
            iconDescription = new Messages(strings[22]);
            toolBar.add(ButtonFactory.createButton(null, squareIcon, iconSize, image, iconColor, name, section, ButtonFactory.createAction(this::importFile), iconDescription, size));
        }
        toolBar.add(createSeparator());
        squareIcon = strings[110];
        iconSize = strings[71];
        image = strings[69];
        iconColor = strings[55];
        iconDescription = new Messages(strings[59]);
        // Each click opens a new ScanReportFrame for this window's frame and controller.
        JButton scanButton = ButtonFactory.createButton(null, squareIcon, iconSize, image, iconColor, name, section, ButtonFactory.createAction(() -> {
            ScanReportFrame reportFrame = new ScanReportFrame(this.frame, this.controller);
            reportFrame.open();
        }), iconDescription, size);
        // chooseFolder finds this button by this name to re-enable it after a load, so both places
        // must use strings[80].
        scanButton.setName(strings[80]);
        // The button starts disabled while the controller has no target.
        if (controller.getTarget() == null) {
            scanButton.setEnabled(false);
        }
        toolBar.add(scanButton);
        // Rebuilding the toolbar resets the recursive choice, matching the new checkbox, which
        // starts unchecked.
        this.recursive = false;
        JCheckBox recursiveCheck = new JCheckBox(strings[24]);
        recursiveCheck.addActionListener((e) -> {
            this.recursive = recursiveCheck.isSelected();
        });
        toolBar.add(recursiveCheck);

        // Glue pushes the spinners and the settings button to the right end of the bar.
        toolBar.add(Box.createHorizontalGlue());
        double contrast = ItemSource.getContrast();
        // Contrast spinner from 1 to 10 in steps of 1. SpinnerNumberModel throws
        // IllegalArgumentException if the stored contrast lies outside that range, which aborts
        // the toolbar build. Each change passes the value's text, such as "3.0", to applyContrast.
        final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(contrast, 1.0D, 10.0D, 1.0D);
        spinnerModel.addChangeListener((e) -> {
            applyContrast(spinnerModel.getValue().toString());
        });

        JLabel label = new JLabel(strings[44]);
        toolBar.add(label);
        JSpinner spinner = new JSpinner(spinnerModel);
        // Caps the spinner at 150 wide so the toolbar does not stretch it across the free space.
        spinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(spinner);
        double brightness = ItemSource.getBrightness();
        // Brightness spinner from 1 to 20 in steps of 1, with the same range rule as the contrast
        // spinner.
        final SpinnerNumberModel brightnessModel = new SpinnerNumberModel(brightness, 1.0D, 20.0D, 1.0D);
        brightnessModel.addChangeListener((e) -> {
            applyBrightness(brightnessModel.getValue().toString());
        });

        label = new JLabel(strings[96]);
        toolBar.add(label);

        spinner = new JSpinner(brightnessModel);
        spinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(spinner);
        squareIcon = strings[73];
        iconSize = strings[100];
        image = strings[100];
        iconColor = strings[100];
        iconDescription = new Messages(strings[52]);
        // The settings button gets no action here.
        JButton settingsButton = ButtonFactory.createButton(Messages.icon, squareIcon, iconSize, image, iconColor, name, section,
                null, iconDescription, size);
        toolBar.add(settingsButton);

        return toolBar;
    }

    /**
     * Parses the spinner text back into a double and passes it to ItemSource. Text that does not
     * parse is logged, and brightness is left unchanged.
     */
    private void applyBrightness(String input) {
        try {
            ItemSource.setBrightness(Double.parseDouble(input));
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(strings[48]).append(input).append(strings[83]).toString());
        }
    }

    /**
     * Same path as applyBrightness, but for contrast.
     */
    private void applyContrast(String input) {
        try {
            ItemSource.setContrast(Double.parseDouble(input));
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(strings[1]).append(input).append(strings[94]).toString());
        }
    }

    /**
     * A fixed 30 by 10 gap between groups of toolbar controls.
     */
    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean isNavigationKey(KeyEvent event) {
        // Navigation keys are recognized only while navigation is enabled.
        if (!navigationEnabled) {
            return false;
        }
        // Home, End and the four arrow keys count as navigation keys. Every other key, page keys
        // included, does not.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isUnlocked() {
        // The inverse of the gate that isNavigationKey checks.
        return !navigationEnabled;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    /**
     * Returns null until launch has run.
     */
    public static MainWindow getInstance() {
        return instance;
    }

    /** The application context whose views the window's content shows. */
    public AppContext3 getContent() {
        return AppContext3.getInstance();
    }

    public JFrame getFrame() {
        return frame;
    }

    public LookupHelper getController() {
        return controller;
    }

    /**
     * Remembers the dispatcher made for each handler, so removeKeyHandler can unregister exactly
     * that object.
     */
    private final java.util.Map<KeyHandler, java.awt.KeyEventDispatcher> keyHandlers = new java.util.HashMap<>();

    /** Lets the handler take the key events of this window (while it is active) before anything else does. */
    public void addKeyHandler(KeyHandler handler) {
        // Returning true stops further dispatch of the event. The handler therefore sees keys
        // first, but only while this frame is the active window.
        java.awt.KeyEventDispatcher dispatcher = e -> frame.isActive() && handler.acceptKey(e);
        keyHandlers.put(handler, dispatcher);
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
    }

    public void removeKeyHandler(KeyHandler handler) {
        // A handler that was never added finds no dispatcher, and nothing is removed.
        java.awt.KeyEventDispatcher dispatcher = keyHandlers.remove(handler);
        if (dispatcher != null) {
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        }
    }

    /**
     * Lets the user pick one file matching the extension filter and scans it into entries. Each
     * entry is resolved through the controller into per-category lists, every category is assigned
     * to a freshly opened context, and the change is announced on that context's root.
     */
    private void importFile() {
        ExtendedFileChooser chooser = new ExtendedFileChooser(lastDirectory);
        chooser.setDialogTitle(strings[57]);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(strings[20],
                strings[16], strings[84]));
        int result = chooser.showDialog(frame, strings[101]);

        // Cancelling or an error in the dialog ends the import silently.
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        Project project = App.getProject();
        File file;
        file = chooser.getSelectedFile();
        // A null selection, or anything that is not a regular file, is ignored.
        if (file == null || !file.isFile()) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        // An empty scan result is logged with the file name, and nothing is changed.
        List entries = FileEntry.scan(file.toPath());
        if (Checks.isEmpty(entries)) {
            Log.logger.error(Checks.format(strings[15], new Object[]{file}));
            return;
        }
        // controller.resolve fills this map with lists keyed by EntryCategory.
        Map imageMap = new HashMap();
        // Each import opens its own new context rather than reusing an existing one.
        Context aggregator = loadContext(project);
        List problems = new ArrayList();
        int skipped = 0;
        // Null entries are counted as skipped. Entries that fail to resolve have their path
        // recorded as problems, and the loop carries on.
        for (Object item : entries) {
            FileEntry entry = (FileEntry) item;
            if (entry == null) {
                skipped++;
                continue;
            }
            if (!controller.resolve(entry, project, imageMap)) {
                problems.add(entry.getPath());
            }
        }
        EntryCategory[] arr;
        int j = (arr = EntryCategory.values()).length;
        // Every category is assigned, including one with no list in the map, in which case target
        // is null.
        for (int k = 0; k < j; k++) {

            EntryCategory category = arr[k];
            List target = (List) imageMap.get(category);
            controller.assign(category, aggregator, target);
        }

        if (skipped > 0) {
            Log.logger.warn(String.valueOf(skipped) + strings[78]);
        }
        if (problems.size() > 0) {
            Log.logger.warn(String.valueOf(problems.size()) + strings[60]);
            // Logs at most five problem paths. With 8 problems, the preview holds 5 and remaining
            // is 3; with 5 or fewer, every path is logged.
            String preview = (String) problems.stream().limit(5L).collect(Collectors.joining(strings[17]));
            if (problems.size() > 5) {
                int remaining = problems.size() - 5;
                Log.logger.warn(Checks.format(strings[82], new Object[]{preview, remaining}));
            } else {
                Log.logger.warn(strings[103] + preview + "");
            }

        }
        Log.logger.info(strings[64] + file.toString());
        // STRUCTURE_MODIFIED is fired on the root of the context the import filled.
        DocumentRoot tree = aggregator.getRoot();
        tree.fire(ArtifactEvent.STRUCTURE_MODIFIED, aggregator, false, null);

    }

    /**
     * Picks a directory, reloads the project and opens a fresh context. The folder is then loaded
     * into that context on a background thread while a progress dialog sits in the tray.
     */
    private void chooseFolder() {
        ExtendedFileChooser chooser = new ExtendedFileChooser(lastDirectory);
        chooser.setDialogTitle(strings[37]);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        int result = chooser.showDialog(frame, strings[43]);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File last = chooser.getSelectedFile();
        // Only an existing directory goes on, and lastDirectory is updated only past this check.
        if (last == null || !last.isDirectory()) {
            return;
        }
        Project project = App.getProject();
        project.initialize();
        project.reload();
        lastDirectory = last;
        Context active = loadContext(project);

        // The data source's tray must be a NotificationTray for this cast to succeed.
        NotificationTray tray = (NotificationTray) dataSource.getTray();
        ProgressDialog progressDialog = new ProgressDialog(tray);
        progressDialog.setTitle(Messages.format(strings[0], new Object[0]));
        // Each progress report sets the fraction and the same message text.
        Consumer<Float> consumer = (value) -> {
            progressDialog.setProgress(value);
            progressDialog.setMessage(Messages.format(strings[109], new Object[0]));
        };
        if (controller != null) {
            tray.addProgress(progressDialog);
            progressDialog.showProgress();

            // the recursive flag is read when the scan starts, not when the folder was chosen
            CompletableFuture.runAsync(() -> controller.load(last, active, recursive, consumer))
                    .thenApplyAsync((v) -> {
                        // Once the load completes, this step runs on a background thread. It opens
                        // the report, has the target process the controller's path, filter and
                        // level, and enables the scan button found by name.
                        ScanReportFrame report = new ScanReportFrame(frame, controller);
                        report.open();

                        // Relies on the load having given the controller a target.
                        controller.getTarget().process(controller.getPath(), controller.getFilter(), controller.getLevel());
                        for (Component c : toolBar.getComponents()) {
                            if (strings[80].equals(c.getName())) {
                                if (!c.isEnabled()) {
                                    c.setEnabled(true);
                                }
                            }
                        }
                        // The final message is set just before the dialog is removed from the
                        // tray.
                        progressDialog.setMessage(Messages.format(strings[49], new Object[0]));
                        tray.removeProgress(progressDialog);
                        return true;
                    });
        }
    }

    /**
     * Opens a context of the TagElements view type with that type's options. Each call builds a
     * separate context.
     */
    private Context loadContext(Project project) {

        ViewType type = ViewType.TagElements;
        Settings settings = Options.forType(type);

        return project.getCatalog()
                .open(type.getName(), type.getKind(), 0L, settings)
                .build();
    }

    /**
     * Assembles one long text from table entries in a fixed order, splicing in the low and high
     * thresholds from AppConfig and icon descriptions looked up by config key.
     */
    public String buildDescription() {

        String line = strings[77];
        String sectionTitle = strings[51];
        // subtitle is sectionTitle followed by one more fixed piece, and it is appended between
        // sections below.
        String subtitle = new StringBuilder(sectionTitle).append(strings[99]).toString();
        String directoryLabel = strings[88];
        String shortcuts = new StringBuilder(directoryLabel).append(strings[97]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[45]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[81]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[67]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[41]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[53]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[10]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[102]).append(line).append(strings[2]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[92]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[105]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[107]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[47]).toString();
        // Each threshold is formatted once and reused: bumpConfigured appears twice below, and so
        // does notifyConfigured.
        String bumpConfigured = String.format(strings[36], AppConfig.getLowThreshold());
        String notifyConfigured = String.format(strings[28], AppConfig.getHighThreshold());
        // Icon descriptions come from lookupDescription, which yields an empty string in debug
        // mode or when the icon has no description.
        String bumpIcon = lookupDescription(strings[76]);
        shortcuts = new StringBuilder(shortcuts).append(strings[32]).append(bumpIcon).append(strings[108]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[39]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[30]).append(notifyConfigured).append(strings[26]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        String notifyIcon = lookupDescription(strings[7]);
        shortcuts = new StringBuilder(shortcuts).append(strings[19]).append(notifyIcon).append(strings[61]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[31]).append(bumpConfigured).append(strings[106]).append(notifyConfigured).append(strings[90]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[5]).toString();
        // Debug state is read once here and acted on at the end.
        boolean isDebug = MainWindow.isDebugMode();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        String mediaIcon = lookupDescription(strings[91]);
        shortcuts = new StringBuilder(shortcuts).append(strings[19]).append(mediaIcon).append(strings[61]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[38]).append(bumpConfigured).append(strings[40]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[29]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[58]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[21]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[8]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[75]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[104]).toString();
        String folderLabel = lookupDescription(strings[89]);
        shortcuts = new StringBuilder(shortcuts).append(strings[19]).append(folderLabel).append(strings[61]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[33]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        String archiveLabel = lookupDescription(strings[86]);
        shortcuts = new StringBuilder(shortcuts).append(strings[19]).append(archiveLabel).append(strings[61]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[111]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[58]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[58]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[21]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[8]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[50]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[58]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[65]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[54]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[56]).toString();
        // In debug mode, building the text also passes a one-element int array to
        // ObservableBase.setFlags.
        if (isDebug) {
            ObservableBase.setFlags(new int[1]);
        }
        return shortcuts;
    }

    /**
     * Reads an icon key stored under configKey, loads that icon at size 32 and returns its
     * description with one substring replaced. In debug mode, or when the description is null, it
     * logs the config key and returns an empty string instead.
     */
    private String lookupDescription(String configKey) {
        boolean flag = isDebugMode();
        String key = (String) AppConfig.store.getValue(configKey);
        String description = IconLoader.loadIcon("", key, 32).getDescription();
        if (description != null) {
            String replaced = description.replace(strings[70], strings[13]);
            if (!flag) {
                return replaced;
            }
        }
        Log.logger.error(new StringBuilder(strings[46]).append(configKey).toString());
        return "";
    }

    /**
     * debugMode is static and shared by every caller, and the static initializer sets it false.
     */
    public static void setDebugMode(boolean debugMode) {
        MainWindow.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static boolean debugMode;

    /**
     * True exactly when debug mode is off.
     */
    public static boolean isRelease() {
        boolean isDebug = MainWindow.isDebugMode();
        return isDebug ? false : true;
    }

    static {
        // Fills a 112-slot table from two coded blocks. Each entry is a run of characters whose
        // length is given by the character just before it. The first entry of a block has no such
        // character; its length is the starting delimiter instead, 30 for the first block and 21
        // for the second.
        String[] values = new String[112];
        int count = 0;
        String data = "]>$Q\000\027@i}1W\013^Ha1!Z\034^Ha/eL\r\037@}s\030G33^\002\027J.>*Q\032\fO})eI\017\022[k}b0O/7P\031^Ek$6\023N6Ac8e^\000\032\016K3!\037\003\021Xk}1W\013^]k1 \\\032\027A`sy\020\036@\005~<+Z\002\004@<(Z\023.\034eQ\001\nGm8eV\035^]f22Q@\005z<'S\013\013g>*Q@\020Az4#F\0042)!\001\006M8+K\013\f92-{k\006\033\016~4+\037\f\013Zz2+\037\005\033K~.eK\006\027].*,Q\n\021Y.<'P\030\033\016z5 \037\001\nFk/6\021RQ^0\024g>*Q\035QHa1!Z\034!^|86L\013\032\tg>*Q\035Q^g3\001!\005@27K\006\027@2eZ\000\n\\g86\037\b\021[`9eV\000^U> \003z%1\002\"}\004g>*Q\0222)7\001R\nJ0a,R\t^]|>x\030\031H4)ZN\022G})6\037FT\000z%1\023NT\000m.3\026\0052r1[P\022G05P\034\n\016o}#V\002\033\016b46K\027M5*P\035\033\016o}#P\002\032K|}1PN\rMo3\t\\8&J\034\rGx8\007z2*S\f\037\\\f.46\037\034\033Om5 [@\027E8 ON\nFg.eH\007\020Ja*eP\000^Za-\002+9\b2)7\001R\nJ0\035]5*H\000^Yf8+\037\032\026K.+$S\033\033\016|8$\\\006\033].\0222)!\001=\026Ay3e]\013\nYk8+\037\0222)7\001R\nJ0a,R\t^]|>x\030\f2)!\001/^Ha1!Z\034\fg>*Q\035QHa1!Z\034\022g>*Q\035QHa1!Z\034!Fa+ M\002+9\031M5*P\035\033\016z5 \037\b\021Bj87\037\032\021\016}>$Q\0202)!\001=\026Ay3e]\013\022Ay}\0042)!\001\0244}+P\032\026G`:eK\001^\\k-*M\032PA2-{|\001\020Z|<6KN\037@j}'M\007\031Fz3 L\035^Mf<+X\013^Fa*eK\006\033\016~/ I\007\033Y}}$M\013^]f22Q@B\001~c\rg>*Q\035QO~-kL\030\031\004]>$Q\tM2+K\034\037]zgE2-{s\007\rZ}}1W\013^]m<+LN\021H.<eY\001\022Jk/e^\000\032\016z5 \037\b\027Bk.eK\006\037Z.? S\001\020I.)*\037\032\026Kcsy\020\036@\030@2eV\r\021@.9 L\r\fG~),P\000^Ha/e\0042)7\001\032G33^\002\027J.?7V\t\026Z`86LN\bOb( \037I\r]>$QN\030G`46W\013\032\030H4)Z\035^Ah}$QN\013@e3*H\000^Zw- \0052r1[P\b]81K\007\020I}82-{k\006\033\016|85P\034\n\016l(1K\001\020\016b46K\035^Yf<1\037\032\026K.1$L\032^]m<+\037\b\021[`9k\003A\016\020\b2r1^\f\022K0\025g>*Q\035Q\\k-*M\032!]k1 \\\032\033J\0162r'P\n\007\0202r-K\003\022\020\020G05P\034\n\016h4)ZN\022G})\006(3'L\036E";
        int length = "]>$Q\000\027@i}1W\013^Ha1!Z\034^Ha/eL\r\037@}s\030G33^\002\027J.>*Q\032\fO})eI\017\022[k}b0O/7P\031^Ek$6\023N6Ac8e^\000\032\016K3!\037\003\021Xk}1W\013^]k1 \\\032\027A`sy\020\036@\005~<+Z\002\004@<(Z\023.\034eQ\001\nGm8eV\035^]f22Q@\005z<'S\013\013g>*Q@\020Az4#F\0042)!\001\006M8+K\013\f92-{k\006\033\016~4+\037\f\013Zz2+\037\005\033K~.eK\006\027].*,Q\n\021Y.<'P\030\033\016z5 \037\001\nFk/6\021RQ^0\024g>*Q\035QHa1!Z\034!^|86L\013\032\tg>*Q\035Q^g3\001!\005@27K\006\027@2eZ\000\n\\g86\037\b\021[`9eV\000^U> \003z%1\002\"}\004g>*Q\0222)7\001R\nJ0a,R\t^]|>x\030\031H4)ZN\022G})6\037FT\000z%1\023NT\000m.3\026\0052r1[P\022G05P\034\n\016o}#V\002\033\016b46K\027M5*P\035\033\016o}#P\002\032K|}1PN\rMo3\t\\8&J\034\rGx8\007z2*S\f\037\\\f.46\037\034\033Om5 [@\027E8 ON\nFg.eH\007\020Ja*eP\000^Za-\002+9\b2)7\001R\nJ0\035]5*H\000^Yf8+\037\032\026K.+$S\033\033\016|8$\\\006\033].\0222)!\001=\026Ay3e]\013\nYk8+\037\0222)7\001R\nJ0a,R\t^]|>x\030\f2)!\001/^Ha1!Z\034\fg>*Q\035QHa1!Z\034\022g>*Q\035QHa1!Z\034!Fa+ M\002+9\031M5*P\035\033\016z5 \037\b\021Bj87\037\032\021\016}>$Q\0202)!\001=\026Ay3e]\013\022Ay}\0042)!\001\0244}+P\032\026G`:eK\001^\\k-*M\032PA2-{|\001\020Z|<6KN\037@j}'M\007\031Fz3 L\035^Mf<+X\013^Fa*eK\006\033\016~/ I\007\033Y}}$M\013^]f22Q@B\001~c\rg>*Q\035QO~-kL\030\031\004]>$Q\tM2+K\034\037]zgE2-{s\007\rZ}}1W\013^]m<+LN\021H.<eY\001\022Jk/e^\000\032\016z5 \037\b\027Bk.eK\006\037Z.? S\001\020I.)*\037\032\026Kcsy\020\036@\030@2eV\r\021@.9 L\r\fG~),P\000^Ha/e\0042)7\001\032G33^\002\027J.?7V\t\026Z`86LN\bOb( \037I\r]>$QN\030G`46W\013\032\030H4)Z\035^Ah}$QN\013@e3*H\000^Zw- \0052r1[P\b]81K\007\020I}82-{k\006\033\016|85P\034\n\016l(1K\001\020\016b46K\035^Yf<1\037\032\026K.1$L\032^]m<+\037\b\021[`9k\003A\016\020\b2r1^\f\022K0\025g>*Q\035Q\\k-*M\032!]k1 \\\032\033J\0162r'P\n\007\0202r-K\003\022\020\020G05P\034\n\016h4)ZN\022G})\006(3'L\036E".length();
        char delimiter = '\u001e';
        int index = -1;
        setDebugMode(false);
        // Two blocks of length-prefixed entries, each XOR-decoded with the block seed and a 7-step key.
        int seed = 116;
        boolean lastBlock = false;
        while (true) {
            index++;
            // delimiter holds the current entry's length here, so this takes exactly that many
            // characters starting at index.
            String token = data.substring(index, index + delimiter);
            char[] chars = token.toCharArray();
            int offset = 0;
            do {
                int key;
                // Each character is XORed with seed ^ key, where key cycles through seven values
                // by position. For example, the first character of a first-block entry uses 116 ^
                // 122 = 14, and the eighth character uses that same mask again.
                switch (offset % 7) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 75;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (seed ^ key));
                offset++;
            } while (offset < chars.length);
            // Entries are interned and stored in order, so strings[i] is the i-th entry counting
            // across both blocks.
            values[count++] = new String(chars).intern();
            // Skips past the entry. If data remains, the next character gives the following
            // entry's length, and the loop's index++ steps over it.
            if ((index += delimiter) < length) {
                delimiter = data.charAt(index);
                continue;
            }
            // After the last entry of the second block the loop ends. Otherwise the second block
            // is loaded with its own first length and seed 95, and reading restarts at index -1.
            if (lastBlock) {
                break;
            }
            data = "v\036\001ce!m@V\035w$;%W\023\036{7!+\034\005\020\007x &%F\031\033x!ukJ\002Nv uw@\005\001x30a\002\002H\fv\025\017ze7wJ\001\035q7\007V\023\035g,:k\027l\033\036{7!`AV\032| ucL\032\0134)<vQV\n\005^\035\u007f,%u@\022G\022L\025\001z6zuL\0301g 9`F\002\013p4Q\037\r\u007feil\033$\013w0'vL\000\013(j<;\005\002\0014,;fI\003\nqe<qVV\035a'3jI\022\013f6{9\n\006P\006f\023\000` '\024L\025\001z6zw@\006\001f1\nuW\023\035g 1\001y\022L\025\001z6zw@\006\001f1\nmJ\000\013f\nV\025\017z\0270uJ\004\032\016L\025\001z6zv@\002\032}+2v\rL\025\001z6zdU\006@g32\017k\031\032466dK\030\013pe,`Q\tL\025\001zk7pH\006\004\031\024\034*\020\005\023\000`7<`VV\035\u007f,%u@\022\005k\031\034`-\nV\025\017z\0270uJ\004\032+\031\006PW-:jV\023Nue3jI\022\013fe\"lQ\036N`-0%C\031\002p '%G\003\032`*;>\005\"p\030\034q6:iS\023\n4#<i@\005T4>ex\005\027\000pe.4XV\003{70\t\002V\007s+:w@\022\003F\005\030\021L\025\001z6zuL\0301d70vV\023\n\fL\025\001zk4wF\036\007b \005Q\037\032x \f\031\036\032y)k9G\031\nm{\013L\025\001zk3jI\022\013f\001\013\nL\025\001zk8`A\037\017\020\031\036]*\026,hG\031\002gyzm\026H\025L\025\001z6zcJ\032\nq7\nv@\032\013w10a\t\002V\007s+:w@\022\fv\025\017ze7wJ\001\035q7\013g\004\007s-!k@\005\035.\025\031\036\\*\0266dKV\ff*\"v@\004R;-g;\017L\025\001z6zuL\0301|*#`W\005\031Y\032f{\024L\025\001z6zv@\002\032}+2vz\036\001b '\006l\033\036{7!\016\031\006P('kN@\017\035(j7;\022p\030\034q6:iS\023\n4#<i@\005T4,\031\002\034*y!a\005\025\001x6%dKKI&bk9GH+z1'l@\005R;'k9\n\002\n*yzqWH\"\031\002\017v)0%G\031\034p '8\002FI4&0iI\006\017p!<kBKI&bk\005\005\027\000pe,\031\002\034*y!a\033J\f*\026,hG\031\002(j7;\031Y\032p{iqAHRv{\030`D\030\007z\"i*GH\002\002H\013v\025\017z+<kBX@:\fL\025\001z6zw@\006\001f1\016\031\002\n*\004;%D\004\r|,#`";
            length = "v\036\001ce!m@V\035w$;%W\023\036{7!+\034\005\020\007x &%F\031\033x!ukJ\002Nv uw@\005\001x30a\002\002H\fv\025\017ze7wJ\001\035q7\007V\023\035g,:k\027l\033\036{7!`AV\032| ucL\032\0134)<vQV\n\005^\035\u007f,%u@\022G\022L\025\001z6zuL\0301g 9`F\002\013p4Q\037\r\u007feil\033$\013w0'vL\000\013(j<;\005\002\0014,;fI\003\nqe<qVV\035a'3jI\022\013f6{9\n\006P\006f\023\000` '\024L\025\001z6zw@\006\001f1\nuW\023\035g 1\001y\022L\025\001z6zw@\006\001f1\nmJ\000\013f\nV\025\017z\0270uJ\004\032\016L\025\001z6zv@\002\032}+2v\rL\025\001z6zdU\006@g32\017k\031\032466dK\030\013pe,`Q\tL\025\001zk7pH\006\004\031\024\034*\020\005\023\000`7<`VV\035\u007f,%u@\022\005k\031\034`-\nV\025\017z\0270uJ\004\032+\031\006PW-:jV\023Nue3jI\022\013fe\"lQ\036N`-0%C\031\002p '%G\003\032`*;>\005\"p\030\034q6:iS\023\n4#<i@\005T4>ex\005\027\000pe.4XV\003{70\t\002V\007s+:w@\022\003F\005\030\021L\025\001z6zuL\0301d70vV\023\n\fL\025\001zk4wF\036\007b \005Q\037\032x \f\031\036\032y)k9G\031\nm{\013L\025\001zk3jI\022\013f\001\013\nL\025\001zk8`A\037\017\020\031\036]*\026,hG\031\002gyzm\026H\025L\025\001z6zcJ\032\nq7\nv@\032\013w10a\t\002V\007s+:w@\022\fv\025\017ze7wJ\001\035q7\013g\004\007s-!k@\005\035.\025\031\036\\*\0266dKV\ff*\"v@\004R;-g;\017L\025\001z6zuL\0301|*#`W\005\031Y\032f{\024L\025\001z6zv@\002\032}+2vz\036\001b '\006l\033\036{7!\016\031\006P('kN@\017\035(j7;\022p\030\034q6:iS\023\n4#<i@\005T4,\031\002\034*y!a\005\025\001x6%dKKI&bk9GH+z1'l@\005R;'k9\n\002\n*yzqWH\"\031\002\017v)0%G\031\034p '8\002FI4&0iI\006\017p!<kBKI&bk\005\005\027\000pe,\031\002\034*y!a\033J\f*\026,hG\031\002(j7;\031Y\032p{iqAHRv{\030`D\030\007z\"i*GH\002\002H\013v\025\017z+<kBX@:\fL\025\001z6zw@\006\001f1\016\031\002\n*\004;%D\004\r|,#`".length();
            delimiter = '\u0015';
            index = -1;
            seed = 95;
            lastBlock = true;
        }
        // Statics that read from strings, such as columnNames, are assigned only after the table
        // is complete.
        strings = values;
        lastDirectory = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        columnNames = new String[]{strings[4]};

    }

}
