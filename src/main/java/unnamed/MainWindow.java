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

public class MainWindow implements KeyHandler, Supplier<JFrame> {

    private static File lastDirectory;
    static boolean alwaysOnTop;
    static Dimension windowSize;

    private static final String[] columnNames;
    private ApplicationView dataSource;
    boolean navigationEnabled;
    javax.swing.JToggleButton modeButton;
    private static MainWindow instance;
    JFrame frame;
    private LookupHelper controller;
    private JToolBar toolBar;
    private boolean recursive;
    private static final String[] strings;


    public ApplicationView getDataSource() {
        return dataSource;
    }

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

        project.initialize();
        project.reload();

        JFrame ownerFrame = app.getMainFrame();
        frame = new RootFrame(this);
        this.dataSource = (ApplicationView) app;
        frame.addWindowFocusListener(new FocusHandler(this));

        controller = new LookupHelper(dataSource, project);

        URL iconUrl = ResourceLocator.getBaseResourceUrl(strings[42]);
        List<Image> icons = new ArrayList<Image>();
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 10));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 12));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 14));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 16));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 18));
        icons.add(SvgImageLoader.renderSvgSquare(iconUrl, 20));

        frame.setIconImages(icons);
        String title = Messages.format(strings[62], new Object[0]);
        String appIcon = strings[74];

        Session session = catalog.openSession();
        session.setActive(true);

        SessionDocument document = session.getDocument();
        String[] columnNames = AppConfig.getLabels();
        boolean autoSize = AppConfig.isActive();
        int size = AppConfig.getBatchSize();
        AppConfig.getName();
        Settings widthMap = LineParser.parseProperties(columnNames);
        Settings orderMap = LineParser.parseCounts(columnNames);

        ArrayList filters = AppConfig.getEntries();
        Settings cols = AppConfig.getSubConfig();
        ColumnTreeModel columnTreeModel = new ColumnTreeModel(document, columnNames);

        columnTreeModel.addTreeModelListener(new TreeListener());

        SearchableTreeTable table = new SearchableTreeTable(session, columnTreeModel, AppConfig.store, autoSize, size, widthMap, orderMap, filters, cols);

        App.getRegistry().addListener(table);
        ViewManager.getInstance().register(table);

        table.setRoot(dataSource.getRoot());


        table.setAutoCreateRowSorter(true);
        table.setHorizontalScrollEnabled(true);
        table.expandAll();

        String[] visibleColumns = MainWindow.columnNames;
        String columns = AppConfig.getVersion();
        if (columns != null) {
            visibleColumns = columns.split("");
        }
        FilterBar filterBar = new FilterBar(dataSource, visibleColumns);
        filterBar.attachTo(table);
        JScrollPane JsPane = new JScrollPane(table);
        JPanel visiblePanel = new JPanel(new BorderLayout());


        visiblePanel.add(filterBar, strings[14]);
        visiblePanel.add(JsPane, strings[68]);

        final Settings settings = new Settings();

        settings.putValue(strings[63], session);
        settings.putValue(strings[6], table);
        settings.putValue(strings[3], visiblePanel);
        settings.putValue(strings[87], title);
        settings.putValue(strings[18], appIcon);

        AppConfig.overlay = settings;
        session.setContainer(null);
        JToolBar toolBar = buildToolBar();
        if (controller.getTarget() == null) {

            for (Component comp : toolBar.getComponents()) {
                if (comp.getName() == strings[72]) {
                    comp.setEnabled(false);
                }
            }
        }

        frame.getContentPane().add(strings[79], toolBar);
        frame.getContentPane().add(strings[9], visiblePanel);


        frame.setTitle(Messages.format(strings[95], new Object[0]));
        frame.setDefaultCloseOperation(2);
        frame.pack();
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(ownerFrame);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    final void refreshToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = buildToolBar();

        frame.getContentPane().add(strings[79], toolBar);
    }

    public void display() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar buildToolBar() {
        JToolBar toolBar = new JToolBar(0);
        toolBar.setFloatable(false);

        String name = strings[25];
        String section = null;
        int size = AppContext.getIconSize();
        if (size <= 0) {
            size = 32;
        }


        String squareIcon = strings[12];
        String iconSize = strings[98];
        String image = strings[85];
        String iconColor = strings[66];
        Messages iconDescription = new Messages(strings[27]);
        ToolAction toolAction = new ToolAction(this, "");
        this.modeButton = ButtonFactory.createToggleButton(Messages.icon, squareIcon, iconSize, image, iconColor, name, section, toolAction, iconDescription, size);
        this.modeButton.setSelected(alwaysOnTop);


        toolBar.add(this.modeButton);
        toolBar.add(createSeparator());
        squareIcon = strings[34];
        iconSize = strings[35];
        image = strings[11];
        iconColor = strings[93];
        iconDescription = new Messages(strings[23]);
        toolBar.add(ButtonFactory.createButton(null, squareIcon, iconSize, image, iconColor, name, section, ButtonFactory.createAction(this::chooseFolder), iconDescription, size));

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
        JButton scanButton = ButtonFactory.createButton(null, squareIcon, iconSize, image, iconColor, name, section, ButtonFactory.createAction(() -> {
            ScanReportFrame reportFrame = new ScanReportFrame(this.frame, this.controller);
            reportFrame.open();
        }), iconDescription, size);
        scanButton.setName(strings[80]);
        if (controller.getTarget() == null) {
            scanButton.setEnabled(false);
        }
        toolBar.add(scanButton);
        this.recursive = false;
        JCheckBox recursiveCheck = new JCheckBox(strings[24]);
        recursiveCheck.addActionListener((e) -> {
            this.recursive = recursiveCheck.isSelected();
        });
        toolBar.add(recursiveCheck);

        toolBar.add(Box.createHorizontalGlue());
        double contrast = ItemSource.getContrast();
        final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(contrast, 1.0D, 10.0D, 1.0D);
        spinnerModel.addChangeListener((e) -> {
            applyContrast(spinnerModel.getValue().toString());
        });

        JLabel label = new JLabel(strings[44]);
        toolBar.add(label);
        JSpinner spinner = new JSpinner(spinnerModel);
        spinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(spinner);
        double brightness = ItemSource.getBrightness();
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
        JButton settingsButton = ButtonFactory.createButton(Messages.icon, squareIcon, iconSize, image, iconColor, name, section,
                null, iconDescription, size);
        toolBar.add(settingsButton);

        return toolBar;
    }

    private void applyBrightness(String input) {
        try {
            ItemSource.setBrightness(Double.parseDouble(input));
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(strings[48]).append(input).append(strings[83]).toString());
        }
    }

    private void applyContrast(String input) {
        try {
            ItemSource.setContrast(Double.parseDouble(input));
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(strings[1]).append(input).append(strings[94]).toString());
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean isNavigationKey(KeyEvent event) {
        if (!navigationEnabled) {
            return false;
        }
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
        return !navigationEnabled;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    public static MainWindow getInstance() {
        return instance;
    }

    public JFrame getFrame() {
        return frame;
    }

    public LookupHelper getController() {
        return controller;
    }

    private final java.util.Map<KeyHandler, java.awt.KeyEventDispatcher> keyHandlers = new java.util.HashMap<>();

    /** Lets the handler take the key events of this window (while it is active) before anything else does. */
    public void addKeyHandler(KeyHandler handler) {
        java.awt.KeyEventDispatcher dispatcher = e -> frame.isActive() && handler.acceptKey(e);
        keyHandlers.put(handler, dispatcher);
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
    }

    public void removeKeyHandler(KeyHandler handler) {
        java.awt.KeyEventDispatcher dispatcher = keyHandlers.remove(handler);
        if (dispatcher != null) {
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        }
    }

    private void importFile() {
        ExtendedFileChooser chooser = new ExtendedFileChooser(lastDirectory);
        chooser.setDialogTitle(strings[57]);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(strings[20],
                strings[16], strings[84]));
        int result = chooser.showDialog(frame, strings[101]);

        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        Project project = App.getProject();
        File file;
        file = chooser.getSelectedFile();
        if (file == null || !file.isFile()) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        List entries = FileEntry.scan(file.toPath());
        if (Checks.isEmpty(entries)) {
            Log.logger.error(Checks.format(strings[15], new Object[]{file}));
            return;
        }
        Map imageMap = new HashMap();
        Context aggregator = loadContext(project);
        List problems = new ArrayList();
        int skipped = 0;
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
            String preview = (String) problems.stream().limit(5L).collect(Collectors.joining(strings[17]));
            if (problems.size() > 5) {
                int remaining = problems.size() - 5;
                Log.logger.warn(Checks.format(strings[82], new Object[]{preview, remaining}));
            } else {
                Log.logger.warn(strings[103] + preview + "");
            }

        }
        Log.logger.info(strings[64] + file.toString());
        DocumentRoot tree = aggregator.getRoot();
        tree.fire(ArtifactEvent.STRUCTURE_MODIFIED, aggregator, false, null);

    }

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
        if (last == null || !last.isDirectory()) {
            return;
        }
        Project project = App.getProject();
        project.initialize();
        project.reload();
        lastDirectory = last;
        Context active = loadContext(project);

        NotificationTray tray = (NotificationTray) dataSource.getTray();
        ProgressDialog progressDialog = new ProgressDialog(tray);
        progressDialog.setTitle(Messages.format(strings[0], new Object[0]));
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
                        ScanReportFrame report = new ScanReportFrame(frame, controller);
                        report.open();

                        controller.getTarget().process(controller.getPath(), controller.getFilter(), controller.getLevel());
                        for (Component c : toolBar.getComponents()) {
                            if (strings[80].equals(c.getName())) {
                                if (!c.isEnabled()) {
                                    c.setEnabled(true);
                                }
                            }
                        }
                        progressDialog.setMessage(Messages.format(strings[49], new Object[0]));
                        tray.removeProgress(progressDialog);
                        return true;
                    });
        }
    }

    private Context loadContext(Project project) {

        ViewType type = ViewType.TagElements;
        Settings settings = Options.forType(type);

        return project.getCatalog()
                .open(type.getName(), type.getKind(), 0L, settings)
                .build();
    }

    public String buildDescription() {

        String line = strings[77];
        String sectionTitle = strings[51];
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
        String bumpConfigured = String.format(strings[36], AppConfig.getLowThreshold());
        String notifyConfigured = String.format(strings[28], AppConfig.getHighThreshold());
        String bumpIcon = lookupDescription(strings[76]);
        shortcuts = new StringBuilder(shortcuts).append(strings[32]).append(bumpIcon).append(strings[108]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[39]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[30]).append(notifyConfigured).append(strings[26]).toString();
        shortcuts = new StringBuilder(shortcuts).append(subtitle).toString();
        String notifyIcon = lookupDescription(strings[7]);
        shortcuts = new StringBuilder(shortcuts).append(strings[19]).append(notifyIcon).append(strings[61]).append(sectionTitle).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[31]).append(bumpConfigured).append(strings[106]).append(notifyConfigured).append(strings[90]).toString();
        shortcuts = new StringBuilder(shortcuts).append(strings[5]).toString();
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
        if (isDebug) {
            ObservableBase.setFlags(new int[1]);
        }
        return shortcuts;
    }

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

    public static void setDebugMode(boolean debugMode) {
        MainWindow.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static boolean debugMode;

    public static boolean isRelease() {
        boolean isDebug = MainWindow.isDebugMode();
        return isDebug ? false : true;
    }

    static {
        String[] values = new String[112];
        int count = 0;
        String data = "";
        int length = "".length();
        char delimiter = '\u001e';
        int index = -1;
        setDebugMode(false);
        // Two blocks of length-prefixed entries, each XOR-decoded with the block seed and a 7-step key.
        int seed = 116;
        boolean lastBlock = false;
        while (true) {
            index++;
            String token = data.substring(index, index + delimiter);
            char[] chars = token.toCharArray();
            int offset = 0;
            do {
                int key;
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
            values[count++] = new String(chars).intern();
            if ((index += delimiter) < length) {
                delimiter = data.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            length = "".length();
            delimiter = '\u0015';
            index = -1;
            seed = 95;
            lastBlock = true;
        }
        strings = values;
        lastDirectory = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        columnNames = new String[]{strings[4]};

    }

}
