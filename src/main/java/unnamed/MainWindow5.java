/*
 * Builds a Swing window with a tree table built from the controller's document and a filter bar
 * above it. When Settings2.enabledFlag is set, an embedded preview panel sits beside the table in
 * a split pane. The constructor links a Controller to the session, the window and the table, and
 * records the window as the instance that getInstance returns. Selection events from onViewEvent
 * go to setSelection and then refreshSelection, which pushes a highlight set shaped by the toggle
 * flags into the preview panel. Progress events from a task chain become show, set and hide tasks
 * queued on the Swing event thread. Label and layout keys come from a strings table that the
 * static initializer fills once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow5 extends JFrame implements ChainListener, KeyHandler, EventAware, WindowEventListener {
    public static final int NONE = 0;
    /**
     * Each constructor call overwrites this, so getInstance returns the most recently built
     * window, or null before any is built.
     */
    private static MainWindow5 instance = null;
    /**
     * Assigned in the static initializer from entry 23 of the strings table, once that table is
     * filled.
     */
    public static final String label;
    public static final double HALF_RATIO = .5;
    
    /**
     * Stays null unless Settings2.enabledFlag was set during construction; forwardEvent,
     * showWindow and refreshSelection all check for null before using it.
     */
    private ActiveDocument previewPanel;
    private Entity2 selection, selectionRelated;
    public Controller controller;
    AppContext3 session = null;
    TextStore counter = new TextStore();

    private String profileName = "";

    ProgressPanel cache = new ProgressPanel();
    /**
     * Starts false, and nothing in this class sets it, so consumeKey returns false unless another
     * class turns it on.
     */
    boolean keyNavEnabled = false;
    long lastUpdate;

    private Settings options = new Settings();

    private JRadioButton firstButton = null;
    private JRadioButton secondButton = null;
    private JRadioButton thirdButton = null;
    /**
     * Toggle states read by refreshSelection and used for the initial selected state of the tool
     * bar buttons.
     */
    private boolean firstEnabled = true;
    private boolean secondEnabled = true;
    private boolean thirdEnabled = true;
    /**
     * Static and shared by every window; the static initializer sets it to NONE, and
     * getDefaultMode derives its result from it.
     */
    private static int flags;
    
    public static MainWindow5 getInstance() {
        return instance;
    }
    
    public Entity2 getSelection() {
        return selection;
    }

    public Entity2 getSelectionRelated() {
        return selectionRelated;
    }

    public AppContext3 getSession() {
        return session;
    }

    public String getProfileName() {
        return profileName;
    }

    public boolean isFirstEnabled() {
        return firstEnabled;
    }

    public boolean isSecondEnabled() {
        return secondEnabled;
    }

    public boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public void setFirstEnabled(boolean firstEnabled) {
        this.firstEnabled = firstEnabled;
    }

    public void setSecondEnabled(boolean secondEnabled) {
        this.secondEnabled = secondEnabled;
    }

    public void setThirdEnabled(boolean thirdEnabled) {
        this.thirdEnabled = thirdEnabled;
    }

    /**
     * Reads the current project's counter first, then wires the controller to the session, the
     * app-wide listener list, this window and that counter, and only then asks the controller for
     * its document, which the table model is built on.
     */
    public MainWindow5(AppContext3 newSession, Settings cfg, String prof, Settings params) {
        Project proj = App.getCurrentProject();
        final int df = getFlags();
        Counter3 uiCounter = proj.getCounter();
        Log.logger.info(strings[10]);
        // Set before any listener or controller is created, so code reached from the controller
        // during construction already sees this window through getInstance.
        instance = this;
        setAlwaysOnTop(false);
        session = newSession;
        profileName = prof;
        options = params;
        addWindowFocusListener(new FocusListener2(this));
        URL url = ResourceLocator2.getBaseResourceUrl(strings[26]);
        setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        controller = new Controller(session, this);
        session.setController(controller);
        AppContext4.getInstance().addListener((Listener2) controller);
        controller.setWindow(this);
        controller.setCounter(uiCounter);
        Document3 model = controller.getDocument();
        String profDesc = "";
        String[] paths = Settings2.getNames();
        // When Settings2 gives no names, profDesc stays empty and the parse calls below receive
        // null.
        if (paths != null) {
            if (df != NONE) {
                FlagStore.setFlags(new int[1]);
            }
            for (String path : paths) {
                // Builds one name per line: for names {"a", "b"} the log text ends with "a\nb\n".
                profDesc += path + "\n";
            }
        }
        Log.logger.info(strings[11] + profDesc);
        final boolean allDir = Settings2.isEnabled();
        final int dataPerms = Settings2.getMaxCount();
        Settings clustering = LineParser.parseProperties(paths);
        Settings counts = LineParser.parseCounts(paths);
        ArrayList fileList = Settings2.getEntries();
        Settings marking = Settings2.getSection();
        ColumnTreeModel newModel = new ColumnTreeModel(model, paths);
        newModel.addTreeModelListener(new TreeListener());
        SelectionTreeTable newTable = new SelectionTreeTable(controller, newModel, options, allDir, dataPerms, clustering, counts, fileList, marking);
        controller.setTable(newTable);
        App.getInstance().addTable(newTable);
        // Table state is restored from the session before the row sorter is enabled.
        newTable.setTableState(session.getTableState());
        newTable.setAutoCreateRowSorter(true);
        String[] names = session.getColumnNames();
        String showNames = Settings2.getLabel();
        // A configured label list replaces the session's column names: "Name,Size" gives the
        // filter bar the two names "Name" and "Size".
        if (showNames != null) names = showNames.split(",");
        FilterBar bar = new FilterBar(session, names);
        bar.setTable(newTable);
        JPanel left = new JPanel(new BorderLayout());
        left.add(bar, strings[19]);
        left.add(new JScrollPane(newTable), strings[14]);
        JToolBar toolBar = createToolBar();
        getContentPane().add(strings[2], toolBar);
        if (Settings2.enabledFlag) {
            initPreviewPanel();
            JSplitPane mainSplit = new JSplitPane(
                    JSplitPane.HORIZONTAL_SPLIT, left, previewPanel);
            mainSplit.setOneTouchExpandable(true);
            mainSplit.setDividerLocation(0.6);
            mainSplit.setResizeWeight(0.25);
            getContentPane().add(strings[24], mainSplit);
            if (df != NONE) getContentPane().add(strings[24], left);
        } else {
            getContentPane().add(strings[24], left);
        }
        setTitle(Messages.format(strings[7], new Object[0]));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // pack lays out the components, and setSize then fixes the frame at 1300 by 800 pixels
        // whatever size pack chose.
        pack();
        setSize(1300, 800);
        setLocationRelativeTo(newSession.getMainFrame());
    }

    /**
     * Configures the preview as a read-only, embedded view that shows only highlighted entities,
     * with no header, legend or status bar. It then registers the preview with the session as node
     * listener, model and document, so session updates reach it.
     */
    private void initPreviewPanel() {
        previewPanel = new HighlightController(this, session, Mode2.MANUAL, true, null);
        previewPanel.setViewId(strings[13]);
        previewPanel.setHeaderVisible(false);
        previewPanel.setFilterState(Filter.SCAN, false, true);
        previewPanel.setFilterState(Filter.UHD, false, true);
        previewPanel.setFilterState(Filter.SCANUHD, false, true);
        previewPanel.setLegendVisible(false);
        previewPanel.setStatusBarVisible(false);
        previewPanel.setSelectionOnly(true);
        previewPanel.setEditable(false);
        previewPanel.setMinimumSize(new Dimension(20, 20));
        previewPanel.setTitleKey(strings[5]);
        previewPanel.setTooltipKey(strings[1]);
        previewPanel.setEmbedded(true);
        session.addNodeListener((NodeListener2) previewPanel);
        previewPanel.getView().setStyle(Style2.ESON);
        previewPanel.getView().setAutoFit(false);
        session.addModel(previewPanel.getView().getModel());
        session.addDocument(previewPanel);
    }

    /**
     * Passes a graph to the preview panel; this does nothing when no preview exists.
     */
    public void forwardEvent(Graph g) {
        if (previewPanel != null) previewPanel.handleGraph(g);
    }
    
    public void showWindow(boolean visible) {
        Project proj = App.getCurrentProject();
        // The preview is activated and given the current project only when showing, and only if
        // one exists; hiding leaves it as it is.
        if (visible && previewPanel != null) {
            previewPanel.setActive(visible);
            previewPanel.setProject(proj);
        }
        setVisible(visible);
    }

    /**
     * Builds two bordered groups: three independent toggle buttons whose selected state comes from
     * the toggle flags, then action buttons. The toggles sit in a JToolBar rather than a
     * ButtonGroup, so selecting one does not clear the others.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        final int st = 26;
        String tipText = strings[25];
        JToolBar bGroup = new JToolBar();
        bGroup.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(),
                new EmptyBorder(0, 1, 0, 1)));
        Messages tipEn = Messages.TOOLTIPS;
        JRadioButton mainButton = ButtonFactory.createRadioButton(tipEn, strings[17],
                strings[9], strings[9], strings[9], tipText, null,
                new ToggleOptionOneAction(this, ""), null, st
                );
        bGroup.add(mainButton);
        firstButton = mainButton;
        firstButton.setSelected(isFirstEnabled());
        JRadioButton highlightButton = ButtonFactory.createRadioButton(tipEn, strings[20],
                strings[20], strings[20], strings[20], tipText, null,
                new ToggleOptionTwoAction(this, ""), null, st
                );
        bGroup.add(highlightButton);
        secondButton = highlightButton;
        secondButton.setSelected(isSecondEnabled());
        JRadioButton linkButton = ButtonFactory.createRadioButton(tipEn, strings[3],
                strings[16], strings[21], strings[6], tipText, null,
                new ToggleOptionThreeAction(this, ""), null, st
                );
        bGroup.add(linkButton);
        thirdButton = linkButton;
        thirdButton.setSelected(isThirdEnabled());
        toolBar.add(bGroup);
        toolBar.addSeparator();
        
        JToolBar xGroup = new JToolBar();
        xGroup.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(),
                new EmptyBorder(0, 1, 0, 1)));
        ExportReportAction exportAction = new ExportReportAction(this, "");
        xGroup.add(ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[] { strings[15] }),
                tipText, null, exportAction, null, st
                ));
        // the 3-D view only with the licence's feature, as the tool bar of the views shows its toggle
        if (DeviceFlags.view3D.isEnabled())
            xGroup.add(ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[] { "icons/show_3d" }),
                    new Messages("3D view"), ButtonFactory.createAction(() -> AppContext5.open(App.getProject())), st));
        // the item window (scan processing) opens over this one on the project
        xGroup.add(ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[] { strings[26] }),
                new Messages("Scan processing"), ButtonFactory.createAction(session::openItemWindow), st));
        // The last two buttons take only a label and a listener, unlike the icon buttons above.
        xGroup.add(ButtonFactory.createButton(new Messages("Item filter"), (java.awt.event.ActionListener) e -> ItemFilterDialog.show(AppContext.getInstance())));
        xGroup.add(ButtonFactory.createButton(new Messages("Publish"), (java.awt.event.ActionListener) e -> new PublishDialog(this, ProjectManager.getInstance().getCurrentProject()).setVisible(true)));
        toolBar.add(xGroup);
        toolBar.addSeparator();
        toolBar.invalidate();
        return toolBar;
    }

    @Override
    public void onProgress(ChainEvent p) {
        Settings res = p.getProperties();
        TaskChain toolPipe = (TaskChain) res.get(strings[22]);
        final int maxSteps = (Integer) res.get(strings[18]);
        final int step = (Integer) res.get(strings[0]);
        // Comes from getDefaultMode, so it is 41 when flags is 0 and 0 otherwise. With flags 0,
        // step 3 queues only the hide task and returns, and no show or set task is queued.
        final int df = getDefaultMode();
        final int val = (Integer) res.get(strings[12]);
        final double progress = (Double) res.get(strings[8]);
        if (cache != null) {
            if (step == 3) {
                SwingUtilities.invokeLater(new HideProgressTask(this));
                if (df != NONE) {
                    res.put(strings[4], Double.valueOf(progress));
                    return;
                }
            }
            SwingUtilities.invokeLater(new ShowProgressTask(this));
            // The fraction is scaled to a whole percentage: 0.37 becomes 37, and 0.999 is
            // truncated to 99.
            SwingUtilities.invokeLater(new SetProgressTask(this, (int) (progress * 100)));
        }
        res.put(strings[4], Double.valueOf(progress));
    }

    @Override
    public void setVisible(boolean v) {
        final int df = getFlags();
        if (v) {
            AppContext3.getWindowTracker().add(this);
            if (df != NONE) AppContext3.getWindowTracker().remove(this);
        } else AppContext3.getWindowTracker().remove(this);
        super.setVisible(v);
    }

    @Override
    public boolean consumeKey(KeyEvent ke) {
        if (keyNavEnabled) {
            switch (ke.getKeyCode()) {
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_END:
                return true;
            }
        }
        return false;
    }

    /**
     * An invalid entity is treated like null, and the related entity is derived from the kept
     * selection only, so both fields are cleared together.
     */
    public void setSelection(Entity2 g) {
        selection = g == null || !g.isValid() ? null : g;
        selectionRelated = selection != null ? selection.getRelated() : null;
        refreshSelection(true);
    }

    /**
     * Highlights the selection when firstEnabled is set, and its related entity when thirdEnabled
     * is set and one exists. With no selection the set is empty, which clears the highlights. The
     * argument only decides whether the view is also marked for refresh.
     */
    public void refreshSelection(boolean refresh) {
        if (previewPanel == null) return;
        Set<Entity2> hl = new HashSet<Entity2>();
        if (selection != null) {
            if (firstEnabled) hl.add(selection);
            if (thirdEnabled && selectionRelated != null) {
                hl.add(selectionRelated);
            }
        }
        // Uses the selection's own project when there is one, otherwise the current project.
        Project proj = selection != null ? selection.getProject() 
                : App.getCurrentProject();
        previewPanel.setHighlighted(hl, proj, false);
        if (refresh) previewPanel.getView().setNeedsRefresh(true);

    }

    @Override
    public void onViewEvent(Notification ev) {
        final EventType eType = ev.getEventType();
        switch (eType) {
        // Only selection changes are handled; the entity is taken from the event content and may
        // be null, which clears the selection.
        case SELECTION_CHANGED:
            setSelection(Checks.toEntity(ev.getContent()));
            return;
        default:
            return;
        }
    }

    @Override
    public void onStart(ListenerEvent p) {}
    @Override
    public void onStop(ListenerEvent p) {}
    @Override
    public void onPause(ListenerEvent p) {}
    @Override
    public void onResume(ListenerEvent p) {}
    @Override
    public void onFinish(ListenerEvent p) {}

    public static void setFlags(int v) {
        flags = v;
    }
    public static int getFlags() {
        return flags;
    }

    /**
     * Maps flags to a mode: 0 gives 41 and any other value gives 0.
     */
    public static int getDefaultMode() {
        if (getFlags() == 0) {
            return 41;
        }
        return 0;
    }

    private static final String[] strings;
    static {
        // Fills the 27-entry strings table from two data blocks. Each chunk's characters are
        // XOR-ed with key ^ masks[index % 7]. The first chunk's length is given (12 in the first
        // block, 10 in the second), and each later chunk's length is the character just before it.
        // When the first block runs out, the loop switches to the second block with key 111 and
        // stops when that block ends.
        String[] decoded = new String[27];
        int count = 0;
        String data = "\006h(K,xt6i;M,\0216x6\\*bi\nszI;sv\fx-\005+r(M!";
        int dataLength = "\006h(K,xt6i;M,\0216x6\\*bi\nszI;sv\fx-\005+r(M!".length();

        // Runs before the table is read, so flags is NONE whenever any static method or
        // constructor of this class runs.
        setFlags(NONE);

        int[] masks = { 17, 105, 46, 77, 61, 98, 116 };
        char chunkLength = 12;
        int pos = -1;
        int key = 116;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                // each further chunk is prefixed by its length
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                // second block of encoded strings, decoded with another key
                data = "\027e.L!\"w\027h*\f\022g2V\002\u007ft\031t$Q!\007.t$T;hl\023\027e.L!\"w\027h*}!hw\033e5G6\t-c-G1yr\021h\b\016t.E hh\r\017\027e.L!\"h\033j$A&Rt\020\0341v$L;c|^r)Gr~~\022c\"V;bu^q(L6bl\017.t.D;a~^v V:~!t\f\035s3P7co7h%G*\t\rc-G1yr\021h\006=c/V7\u007f\f\027e.L!\"~\006v.P&\017\027e.L!\"w\027h*}={~\f\f\027e.L!\"h\033j$A&\t\033p$L&Yb\016c\0050i3V:\017\027e.L!\"s\027a)N;js\n\022\027e.L!\"w\027h*}\"\u007f~\ru$F\005\035n K<\020-c-G1yr\021haU;c\u007f\021q\006=c/V7\u007f\023*i&E>h;\032o2R>lb^k.F7\r\027e.L!\"z\016voR<j";
                dataLength = "\027e.L!\"w\027h*\f\022g2V\002\u007ft\031t$Q!\007.t$T;hl\023\027e.L!\"w\027h*}!hw\033e5G6\t-c-G1yr\021h\b\016t.E hh\r\017\027e.L!\"h\033j$A&Rt\020\0341v$L;c|^r)Gr~~\022c\"V;bu^q(L6bl\017.t.D;a~^v V:~!t\f\035s3P7co7h%G*\t\rc-G1yr\021h\006=c/V7\u007f\f\027e.L!\"~\006v.P&\017\027e.L!\"w\027h*}={~\f\f\027e.L!\"h\033j$A&\t\033p$L&Yb\016c\0050i3V:\017\027e.L!\"s\027a)N;js\n\022\027e.L!\"w\027h*}\"\u007f~\ru$F\005\035n K<\020-c-G1yr\021haU;c\u007f\021q\006=c/V7\u007f\023*i&E>h;\032o2R>lb^k.F7\r\027e.L!\"z\016voR<j".length();
                chunkLength = 10;
                pos = -1;
                key = 111;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        label = strings[23];
    }
}
