package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import bench.BenchMode;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class DockMainWindow extends BaseDockPanel {

    @MarkerTag
    public static File lastDirectory;

    public DockMainWindow(@ShapeMarker AppContext5 context,
                          @ShapeMarker Path path,
                          @ShapeMarker Settings settings) {
        super(context, path, settings);
        init(settings);
    }

    protected final void init(Settings settings) {
        initState();
        initPanels();

        toolBar = createToolBar();
        contentBuilder = createContentBuilder(settings);

        initListeners();

        DefaultDockActionSource source = createActionSource();
        setActionOffers(source);
        addActions(source);
    }

    @Override
    protected java.nio.file.Path getDefaultPath() {
        return Paths.get(strings[31]);
    }

    @Override
    public String getDisplayName() {
        return Messages.get(strings[12]);
    }

    @Override
    public final String getTitleText() {

        Object context = AppContext4.getInstance().getCurrentItem();

        String base = Messages.get(strings[15]);
        if (!(context instanceof Project)) {
            return base;
        }

        Project ctx = (Project) context;
        java.nio.file.Path filePath = ctx.getPath();

        if (Checks.isEmpty(filePath)) {
            return base;
        }

        base += strings[2] + filePath.toString();

        if (!filePath.toFile().exists()) {
            javax.swing.JFrame parent = App.findActiveFrame()
                    .map(App::getFrame)
                    .orElse(null);
            String message = Messages.get(
                    strings[20],
                    strings[6],
                    strings[29],
                    filePath.toString());
            JOptionPane.showMessageDialog(
                    parent, message, strings[30],
                    JOptionPane.INFORMATION_MESSAGE);
        }

        return base;
    }

    @Override
    protected final JToolBar createToolBar() {

        JToolBar toolBar = super.createToolBar();

        JToolBar.Separator separator = new JToolBar.Separator();

        toolBar.add(separator);

        addPrimaryButtons(toolBar);

        addSecondaryButtons(toolBar);

        addSaveButtons(toolBar);

        addDemolitionToggle(toolBar);

        addPlaceholder(toolBar);

        addFooterButton(toolBar);

        return toolBar;
    }

    public void addPrimaryButtons(JToolBar toolBar) {
        ResetSelectionAction refreshAction = new ResetSelectionAction(this, null);
        Messages refreshText = new Messages(
                strings[27],
                new Messages(strings[13]));
        List<String> resourcesIcon = ButtonFactory.toList(
                strings[21],
                strings[14]);
        toolBar.add(ButtonFactory.createButton(
                Messages.iconBase, resourcesIcon,
                strings[10], null,
                refreshAction, refreshText,
                32));
    }

    public void addSecondaryButtons(JToolBar toolBar) {
        RefreshAction refreshAction = new RefreshAction(this, null);
        List<String> resourcesIcon = ButtonFactory.toList(
                strings[25], strings[3]);
        Messages refreshText = new Messages(strings[28]);
        toolBar.add(ButtonFactory.createButton(
                Messages.iconBase, resourcesIcon,
                strings[10], null,
                refreshAction, refreshText,
                32));
    }

    public void addSaveButtons(JToolBar toolBar) {
        SaveAction saveAction = new SaveAction(this);
        List<String> resourcesIcon = ButtonFactory.toList(strings[26], strings[8]);
        Messages saveText = new Messages(strings[18]);
        toolBar.add(ButtonFactory.createButton(
                Messages.iconBase, resourcesIcon,
                strings[17], null,
                saveAction, saveText,
                32));
        JToolBar.Separator separator = new JToolBar.Separator();
        toolBar.add(separator);
    }

    public void addDemolitionToggle(JToolBar toolBar) {
        DemolitionAction toggleAction = new DemolitionAction(this);
        List<String> resourcesIcon = ButtonFactory.toList(strings[0], strings[16]);
        Messages toggleText = new Messages(strings[1]);
        JToggleButton toggleBtn = ButtonFactory.createToggleButton(
                Messages.iconBase, resourcesIcon,
                strings[10], null,
                toggleAction, toggleText,
                32);
        toolBar.add(toggleBtn);

        boolean demolitionActive = BenchMode.DEMOLITION.isActive();
        toggleBtn.setSelected(demolitionActive);
    }

    public void addPlaceholder(JToolBar toolBar) {
    }

    public void addFooterButton(JToolBar toolBar) {
        List<String> resourcesIcon = ButtonFactory.toList(strings[32]);
        Messages refreshText = new Messages(strings[24]);
        HelpAction refreshAction = new HelpAction(this);
        toolBar.add(ButtonFactory.createButton(
                Messages.iconBase, resourcesIcon,
                strings[33], null,
                refreshAction, refreshText,
                32), strings[9]);
    }

    private Messages createModeLabel() {
        boolean resolvable = ProjectManager.getSession().isOpen();
        String constrText = resolvable
                ? strings[22]
                : strings[11];
        return new Messages(constrText);
    }

    final void openFiles() {
        List<FileFilter> constraints = new ArrayList<>();
        FileFilter filter = ProjectManager.fileExtension
                .toFilter(new Messages(strings[23]));
        constraints.add(filter);

        Messages dialogTitle = new Messages(strings[19]);

        ChooserResult result = Dialogs.choose(
                FileChooserMode.OPEN_MULTIPLE,
                lastDirectory,
                null, constraints, null, dialogTitle);

        boolean notApproved = !result.isApproved();
        if (notApproved) {
            return;
        }

        List<File> files = result.getFiles();
        lastDirectory = result.getFile().getParentFile();

        Session sess = ProjectManager.getSession();
        sess.open(files);
    }

    final void saveFile() {
        List<FileFilter> constraints = new ArrayList<>();
        FileFilter filter = ProjectManager.fileExtension
                .toFilter(new Messages(strings[7]));
        constraints.add(filter);

        Messages dialogTitle = new Messages(strings[4]);

        ChooserResult result = Dialogs.choose(
                FileChooserMode.SAVE_ONE,
                lastDirectory,
                null, constraints, null, dialogTitle);

        boolean notApproved = !result.isApproved();
        if (notApproved) {
            return;
        }

        File file = result.getFile();
        lastDirectory = file.getParentFile();

        Session sess = ProjectManager.getSession();
        sess.save(file);
    }

    public void rebuildContent() {
        dockable.reset();

        boolean initiated = contentBuilder.getBuilt() != null;

        if (initiated) {
            Log.logger.error(strings[5]);
        }

        int components = getContentArea().getComponentCount();
        if (components > 1) {
            getContentArea().remove(1);
        }

        ViewModel viewModel = new ViewModel();
        ViewAction2 viewAction = new ViewAction2(viewModel, visibilityGuard);
        contentBuilder.register(viewModel, visibilityGuard, viewAction);

        Session sess = ProjectManager.getSession();
        ViewSource viewSource = sess.getViewSource();
        ViewSourceAction dragAction = new ViewSourceAction(
                viewSource, visibilityGuard);
        contentBuilder.register(viewSource, visibilityGuard, dragAction);

        boolean isDebug = CheckStatus.anyOf(CheckStatus.DebugMode);

        if (isDebug) {
            DebugViewModel debugViewModel = new DebugViewModel(ProjectManager.getSession());
            DebugViewAction debugViewAction = new DebugViewAction(
                    debugViewModel, visibilityGuard);
            contentBuilder.register(
                    debugViewModel, visibilityGuard, debugViewAction);
        }

        contentBuilder.build();

        getContentArea().add(contentBuilder.getComponent(), 1);

        boolean stateInitiated = ObservableBase.getFlags() != null;
        if (stateInitiated) {
            dockable.setFlags(new int[3]);
        }
    }

    private static final String[] strings;

    // Decodes the string table in two batches, each with its own key
    static {
        String[] values = new String[34];
        int next = 0;
        String packed = "U.<.\005[MY <,\037\000@S#\f-\031\020L\017x(>/\032\035]U\"=`\033\033MY\003\034`s\023U.<.\005[[Y+!%\005\034vT\"%%\004\fo,%%V\004[S'6#\0020h%6`\025\033GH(=4V\003HOm2,\004\021HX4s\"\003\035EHm2.\022T@Om15\037\030]\034,4!\037\032\022_\"&,\022TGS9s\"\023TOS8=$\rl?<*\023\027]\034+:,\023\007\020U.<.\005[Z];6\037\036\033_Y?\004L8 (\024U.<.\005[KI9'/\030+YN( 3\023\020\017r\"s0\004\033CY.'`\031\004LR\013q,:.V\003@R)<7\034\u007f!6!\004\007\tH%6`\025\001[N(=4V\007LP(04\037\033G\021U.<.\005[[Y>64)\034FJ(!\007l?<*\023\027]\033U.<.\005[MY <,\037\000@S#\f-\031\020Lc%<6\023\006\022U.<.\005[Z];6\037\006\006LO>6$\004o,%%\fs=6.V\004[S'6#\002\fG|.`\rFT\0346c=X\013U.<.\005[[Y>64\fl?<*\023\027]\034\"#%\030\rl?<*\023\027]\034+:,\023\007\004t(?0\rU.<.\005[[Y+!%\005\034\nU.<.\005[Z];6\017n( %\002TZY!6#\002\035FR";
        int packedLength = "U.<.\005[MY <,\037\000@S#\f-\031\020L\017x(>/\032\035]U\"=`\033\033MY\003\034`s\023U.<.\005[[Y+!%\005\034vT\"%%\004\fo,%%V\004[S'6#\0020h%6`\025\033GH(=4V\003HOm2,\004\021HX4s\"\003\035EHm2.\022T@Om15\037\030]\034,4!\037\032\022_\"&,\022TGS9s\"\023TOS8=$\rl?<*\023\027]\034+:,\023\007\020U.<.\005[Z];6\037\036\033_Y?\004L8 (\024U.<.\005[KI9'/\030+YN( 3\023\020\017r\"s0\004\033CY.'`\031\004LR\013q,:.V\003@R)<7\034\u007f!6!\004\007\tH%6`\025\001[N(=4V\007LP(04\037\033G\021U.<.\005[[Y>64)\034FJ(!\007l?<*\023\027]\033U.<.\005[MY <,\037\000@S#\f-\031\020Lc%<6\023\006\022U.<.\005[Z];6\037\006\006LO>6$\004o,%%\fs=6.V\004[S'6#\002\fG|.`\rFT\0346c=X\013U.<.\005[[Y>64\fl?<*\023\027]\034\"#%\030\rl?<*\023\027]\034+:,\023\007\004t(?0\rU.<.\005[[Y+!%\005\034\nU.<.\005[Z];6\017n( %\002TZY!6#\002\035FR"
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        int key = 82;
        boolean lastBatch = false;
        while (true) {
            offset++;
            String current = packed.substring(offset, offset + chunkLength);
            char[] surface = current.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                surface[index] = (char) (surface[index] ^ (key ^ mask));
                index++;
            } while (index < surface.length);
            values[next++] = new String(surface).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBatch) {
                break;
            }
            packed = "q7 0\b\017\020w:)\u007f\031\031YI7/+I\r_O7\016e; :I\005YWr*0\034\005R\bS #5\f\bBP\nJ1#1\032D^F><\022J1#1\032D^F><\000\031\031SP!);";
            packedLength = "q7 0\b\017\020w:)\u007f\031\031YI7/+I\r_O7\016e; :I\005YWr*0\034\005R\bS #5\f\bBP\nJ1#1\032D^F><\022J1#1\032D^F><\000\031\031SP!);".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 77;
            lastBatch = true;
        }
        strings = values;
        DockMainWindow.lastDirectory = null;
    }

}
