/*
 * Lets the user choose one or more files through a file chooser, shows their paths with unit,
 * profile and import options, and on confirmation turns each path into a Document5 import job run
 * by a BatchTask behind a progress dialog. Control runs show → resetAndShow → showAt (chooser,
 * then buildUi and refreshState) → import button → startImport → createEntry per path → BatchTask
 * → onImportDone → showSummary. lastFile, selectedFilter, canMerge and defaultProfile are static,
 * so every instance shares them, and the static initialiser must build the string table before
 * defaultProfile is created. The constructor registers the dialog with the ApplicationContext and
 * dispose unregisters it.
 */
package unnamed;

import annotations2.ClassDepend;
import annotations2.ShapeMarker;
import app.export.ClassNames;
import app.export.PositionDialog;
import geometry.Matrix4;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

/**
 * Component text, layout constraints, icons and log messages are read from the static strings
 * table by index. Most boolean arguments use the FLAG_FALSE and FLAG_TRUE constants.
 */
public class FileImportDialog extends BaseDialog implements KeyHandler {

  private static final boolean FLAG_FALSE = false;
  private static final boolean FLAG_TRUE  = true;

  /**
   * A new instance is created by each startImport and hidden by onImportDone; the progress handler
   * null-checks it because it may run before it is set.
   */
  @ClassDepend
  public ProgressDialog2 progressDialog = null;
  @ClassDepend
  BatchTask importWorker = null;

  private JButton importButton;
  private JButton cancelButton;

  private static final long serialVersionUID = 1L;

  private JTextField pathField;
  private JLabel countLabel;

  private JCheckBox subfoldersBox;
  private JCheckBox includeBox;
  private JCheckBox replaceBox;
  @ClassDepend
  private JCheckBox flagBox;
  private JComboBox<LengthUnit2> unitCombo;
  private JComboBox<Entity> profileCombo;
  private JCheckBox requiredBox;

  /**
   * Passed unchanged to BaseDialog.chooseFiles each time the chooser opens.
   */
  private Defaults hostCallback;
  private ApplicationContext appContext;

  /**
   * Null until buildUnitRow runs the first time; afterwards its non-null value makes later
   * buildUnitRow calls return at once.
   */
  private JPanel unitPanel = null;
  private JPanel optionsPanel = null;

  /**
   * Created in the static initialiser from strings[63]. populateProfiles offers it only when it is
   * passed Boolean.TRUE.
   */
  public static final Preferences2 defaultProfile;

  /**
   * Shared by the Escape key binding, so pressing Escape disposes the dialog just as the cancel
   * button does.
   */
  ActionListener cancelListener = e -> dispose();

  /**
   * Set true in the static initialiser; it controls whether includeBox starts enabled and whether
   * dispatchByType may mark a document's state.
   */
  private static boolean canMerge;
  private static Category2 sharedState;

  /**
   * Both vectors start at zero and change only through openImportOptions.
   */
  private Vector3 offsetVector;
  private Vector3 scaleVector;
  @ClassDepend
  protected static File lastFile;
  @ClassDepend
  protected static FileChooser.ExtensionFilter selectedFilter;

  /**
   * Replaced by a fresh list on each startImport; only RVM files are added, by dispatchByType, and
   * showSummary reports on them.
   */
  private List<Document5> importedEntries;


  /**
   * Passing true for both flags clears the path field and then opens the chooser at once.
   */
  public static void show(ToolFrame frame, ApplicationContext context, Defaults cb) {
    new FileImportDialog(frame, context, cb).resetAndShow(FLAG_TRUE, FLAG_TRUE);
  }

  /**
   * The order matters: the content pane needs its MigLayout before buildUi adds rows, and
   * registration comes last so that only a fully built dialog is known to the context.
   */
  public FileImportDialog(Window owner, ApplicationContext context,
      Defaults callback) {
    super(owner, context);
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setResizable(FLAG_TRUE);

    Toolkit kit = Toolkit.getDefaultToolkit();
    setIconImage(kit.getImage(ResourceLocator2.getResource(strings[54])));

    setTitle(Localizer.translate(strings[33]));

    hostCallback = callback;
    appContext = context;
    offsetVector = new Vector3(0.0, 0.0, 0.0);
    scaleVector = new Vector3(0.0, 0.0, 0.0);

    // Bound for the whole window, so Escape closes the dialog even while focus is inside the path
    // field.
    KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(cancelListener, esc,
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    Container pane = getContentPane();
    pane.setLayout(new MigLayout(strings[10], strings[34], strings[56]));
    buildUi();

    appContext.register(this);
  }

  /**
   * Called from the constructor and again from showAt. The path, unit and button rows return early
   * once built, but buildOptionsRow recreates its check boxes on every call, which resets them to
   * their initial states.
   */
  public void buildUi() {
    buildPathRow();
    buildUnitRow();
    buildOptionsRow();
    buildButtonRow();
    pack();
  }

  /**
   * Each selected file is tested against every FileFormat, so one file may add several formats.
   * The set removes duplicates, and an empty selection gives an empty set.
   */
  protected Set<FileFormat> detectFileTypes() {
    Set<FileFormat> found = new HashSet<>();

    for (File file : getSelectedFiles()) {
      for (FileFormat type : FileFormat.values()) {
        if (type.supports(file)) {
          found.add(type);
        }
      }
    }

    return found;
  }


  /**
   * countLabel is created here, so it doubles as the "already built" marker.
   */
  private void buildPathRow() {
    if (countLabel!= null) {
      return;
    }

    JPanel row = new JPanel();
    row.setBorder(null);
    Container pane = getContentPane();
    pane.add(row, strings[18]);
    row.setLayout(new MigLayout("", strings[3], strings[1]));

    countLabel = new JLabel();
    row.add(countLabel, strings[64]);

    pathField = new JTextField();
    pathField.addKeyListener(new KeyReleaseListener(this));
    row.add(pathField, strings[29]);
    // Read-only, so the text changes only through the chooser and refreshState.
    pathField.setEditable(FLAG_FALSE);

    JButton browseButton = new JButton();
    // Reopens the chooser anchored on this dialog. If nothing is chosen there, showAt disposes the
    // dialog.
    browseButton.addActionListener(e -> showAt(this, FLAG_FALSE));
    browseButton.setIcon(IconLoader.load(strings[45], strings[60], 16));
    browseButton.setMaximumSize(new Dimension(30, 30));
    browseButton.setFocusPainted(FLAG_FALSE);
    row.add(browseButton, strings[67]);

    row.revalidate();
  }

  /**
   * The profile combo is created by populateProfiles(null) before it is added. When AppState has a
   * directory, its model stays empty until refreshState fills it.
   */
  private void buildUnitRow() {
    if (unitPanel!= null) {
      return;
    }

    unitPanel = new JPanel();
    getContentPane().add(unitPanel, strings[57]);
    unitPanel.setLayout(new MigLayout("", strings[58], strings[2]));

    JLabel unitPrompt = new JLabel(Localizer.translate(strings[31]));
    unitPanel.add(unitPrompt, strings[0]);

    unitCombo = new JComboBox<>();
    unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit2.values()));
    unitCombo.setSelectedItem(LengthUnit2.METRE);
    unitPanel.add(unitCombo, strings[55]);

    JLabel profilePrompt = new JLabel(Messages.get(strings[24]));
    unitPanel.add(profilePrompt, strings[50]);
    profilePrompt.setToolTipText(Messages.get(strings[69]));

    populateProfiles(null);
    unitPanel.add(profileCombo, strings[41]);
  }

  /**
   * merge decides the extra entries: null or FALSE gives none, TRUE gives defaultProfile. A null
   * merge on first use creates a bare combo. A non-null merge creates a filled one, and an
   * existing combo is refilled. The selection is then set explicitly, because installing a new
   * DefaultComboBoxModel selects its first element.
   */
  private void populateProfiles(Boolean merge) {
    String cwd = AppState.getDirectory();
    Entity[] data = { defaultProfile };

    if (!Boolean.TRUE.equals(merge)) {
      data = new Entity[0];
    }

    if (profileCombo == null) {
      profileCombo = merge == null ? new JComboBox<>()
          : createProfileComboFor(data);

      if (cwd == null) {
        fillProfileCombo(profileCombo, data);
      }

    } else {
      fillProfileCombo(profileCombo, data);
    }

    // With no extra entries the application's default entity is selected; otherwise defaultProfile
    // is selected.
    profileCombo.setSelectedItem(
        data.length == 0 ? App.get().getDefaultEntity()
            : data[0]);
  }

  /**
   * True only when the selection resolves to exactly one format and it is probe. For example {OBJ}
   * with probe OBJ gives true, {OBJ, RVM} gives false, and an empty selection gives false.
   */
  protected boolean isSingleType(FileFormat probe) {
    Set<FileFormat> seen = detectFileTypes();
    boolean only = seen.size() == 1 && seen.contains(probe);
    return only;
  }


  /**
   * Preloads a PositionDialog with the current offset, scale, profile and unit, and copies the
   * edited values back afterwards.
   */
  private void openImportOptions() {
    JFrame host = AppContext3.instance().getFrame();
    Project doc = App.getProject();

    PositionDialog dlg = new PositionDialog(host, null, doc,
        ClassNames.IMPORT);

    dlg.setOffset(offsetVector);
    dlg.setScale(scaleVector);
    dlg.setEntity((Entity) profileCombo.getSelectedItem());
    dlg.setUnit((LengthUnit2) unitCombo.getSelectedItem());
    dlg.setVisible(FLAG_TRUE);

    // A result of 2 returns without copying anything back, so every field keeps its earlier value.
    if (dlg.getResult() == 2) {
      return;
    }

    offsetVector = dlg.getOffset();
    scaleVector = dlg.getScale();
    profileCombo.setSelectedItem(dlg.getEntity());
    unitCombo.setSelectedItem(dlg.getUnit());
  }

  public Vector3 getOffset() {
    return offsetVector;
  }

  public Vector3 getScale() {
    return scaleVector;
  }

  /**
   * Uses an empty base, so the combo lists only the global entities.
   */
  public static JComboBox<Entity> createProfileCombo() {
    JComboBox<Entity> combo = createProfileComboFor(new Entity[0]);
    return combo;
  }

  public static JComboBox<Entity> createProfileComboFor(Entity[] base) {
    JComboBox<Entity> combo = new JComboBox<>();
    fillProfileCombo(combo, base);
    return combo;
  }

  /**
   * A null base returns App.getEntities(true) unchanged; otherwise the base entries are
   * concatenated with it through Checks.concat.
   */
  public static Entity[] mergeProfiles(Entity[] base) {
    Entity[] global = App.getEntities(FLAG_TRUE);

    if (base == null) {
      return global;
    } else {
      return Checks.concat(base, global);
    }
  }

  /**
   * Replaces both the renderer and the model on every call, so the previous items and selection
   * are discarded.
   */
  public static void fillProfileCombo(JComboBox<Entity> combo,
      Entity[] base) {
    combo.setRenderer(new ItemRenderer());
    combo.setModel(new DefaultComboBoxModel<>(mergeProfiles(base)));
  }

  /**
   * Unlike the other row builders this one does not return early. It clears an existing panel,
   * adds it to the content pane again and recreates all five check boxes.
   */
  private void buildOptionsRow() {
    String cwd = AppState.getDirectory();

    if (optionsPanel == null) {
      optionsPanel = new JPanel();

      if (cwd == null) {
        optionsPanel.removeAll();
      }

    } else {
      optionsPanel.removeAll();
    }

    getContentPane().add(optionsPanel, strings[51]);
    optionsPanel.setLayout(new MigLayout(strings[35], strings[14], ""));

    subfoldersBox = new JCheckBox(Localizer.translate(strings[13]));
    optionsPanel.add(subfoldersBox);

    requiredBox = new JCheckBox(Localizer.translate(strings[6]));
    // requiredBox is always checked and never enabled, so the user only sees it.
    requiredBox.setSelected(FLAG_TRUE);
    requiredBox.setEnabled(FLAG_FALSE);
    optionsPanel.add(requiredBox);

    includeBox = new JCheckBox(Localizer.translate(strings[28]));
    optionsPanel.add(includeBox);
    includeBox.setSelected(FLAG_TRUE);
    // Starts enabled only when canMerge is set; refreshState later enables it again according to
    // the chosen formats.
    includeBox.setEnabled(canMerge);

    replaceBox = new JCheckBox(Localizer.translate(strings[40]));
    replaceBox.setSelected(FLAG_TRUE);
    optionsPanel.add(replaceBox);

    // The flag box starts from ItemRegistry's current flag, and startImport writes the box back
    // into the registry.
    flagBox = new JCheckBox((Icon) null, ItemRegistry.getInstance().isFlagSet());
    flagBox.setText(Messages.get(strings[23]));
    flagBox.setToolTipText(Messages.get(strings[19]));

    optionsPanel.add(flagBox);
  }


  /**
   * The cancelButton field marks the bar as built, so the listeners are attached only once.
   */
  private void buildButtonRow() {
    if (cancelButton != null) {
      return;
    }

    JPanel buttonBar = new JPanel();
    buttonBar.setBorder(null);
    Container pane = getContentPane();
    pane.add(buttonBar, strings[27]);
    buttonBar.setLayout(new MigLayout("", strings[20], strings[39]));

    cancelButton = new JButton(Localizer.translate(strings[22]));
    cancelButton.setIcon(IconLoader.load(strings[30], strings[44], 12));
    buttonBar.add(cancelButton, strings[7]);
    cancelButton.addActionListener(e -> dispose());
    cancelButton.setActionCommand(strings[70]);

    importButton = new JButton(Localizer.translate(strings[46]));
    importButton.setIcon(IconLoader.load(strings[47], strings[12], 16));
    buttonBar.add(importButton, strings[49]);
    importButton.addActionListener(e -> startImport());
    importButton.setActionCommand(strings[72]);

    // Enter triggers startImport through the default button.
    getRootPane().setDefaultButton(importButton);
  }


  /**
   * Only the first ';'-separated entry is checked. For "a.obj;b.rvm" the button is enabled only if
   * a.obj exists on disk; later entries are ignored.
   */
  final void updateImportButton() {
    String probe = pathField.getText().trim();

    String[] fields = pathField.getText().trim().split(";");

    if (fields != null && fields.length > 0) {
      probe = fields[0];
    }

    boolean present = new File(probe).exists();

    importButton.setEnabled(present);
  }

  /**
   * clear empties the path field first; require then opens the chooser anchored on the parent
   * window.
   */
  public void resetAndShow(boolean require, boolean clear) {
    if (clear) {
      pathField.setText("");
    }

    if (require) {
      showAt(getParent(), FLAG_TRUE);
    }
  }

  /**
   * The main frame's cursor is reset before the blocking chooser opens. The frame also serves as
   * anchor when none is given.
   */
  private void showAt(Component anchor, boolean apply) {
    Project prefs = Session.current().getProject();
    JFrame frame = appContext.getMainView().getFrame();
    frame.setCursor(Cursor.getDefaultCursor());
    Component parent = anchor != null ? anchor : frame;

    lastFile = BaseDialog.chooseFiles(this,
        hostCallback, prefs);

    boolean chosen = hasSelection();

    // An empty choice disposes the dialog, including when the chooser was reopened from the browse
    // button.
    if (!chosen) {
      dispose();
      return;
    }

    // The UI is rebuilt and refreshed before it is positioned and shown, so the options reflect
    // the new selection.
    buildUi();
    refreshState();

    setLocationRelativeTo(parent);
    setVisible(FLAG_TRUE);
  }

  /**
   * Derives every control's state from the current selection. It is called after each chooser
   * pass, and the option boxes start disabled until the per-file checks enable them.
   */
  public void refreshState() {

    includeBox.setEnabled(FLAG_FALSE);
    replaceBox.setEnabled(FLAG_FALSE);
    subfoldersBox.setEnabled(FLAG_FALSE);

    StringBuilder display = new StringBuilder();
    boolean hasUnits = FLAG_TRUE;
    boolean hasSubfolders = FLAG_TRUE;
    boolean hasIncludes = FLAG_TRUE;
    boolean canReplace = FLAG_TRUE;
    boolean allowProfiles = FLAG_TRUE;

    // Files without an ImportResult descriptor leave the flags as they are. For the others,
    // hasSubfolders, hasUnits and hasIncludes take the value of the last such file.
    for (File f : getSelectedFiles()) {
      FileExtension ext = new FileExtension(f);

      if (FileFilters.GROUP.find(ext) instanceof ImportResult descriptor) {
        hasSubfolders = descriptor.allowsSubfolders();

        // allowProfiles is ANDed: once any file refuses profiles it stays false. With files A
        // (allows) and B (refuses) the combo gets no defaultProfile.
        if (allowProfiles) {
          allowProfiles = descriptor.allowsProfiles(f);
        }

        hasUnits = descriptor.usesUnits();
        hasIncludes = descriptor.allowsIncludes();
      }

      display.append(f.getPath());
      display.append(strings[59]);
    }

    subfoldersBox.setEnabled(hasSubfolders);
    includeBox.setVisible(hasIncludes);
    includeBox.setEnabled(hasIncludes);
    replaceBox.setEnabled(canReplace);
    pathField.setText(display.toString());
    populateProfiles(allowProfiles);

    // The singular label and button pattern are used only when exactly one file is selected.
    // Otherwise the plural pattern receives the count through String.format, for example 3.
    int total = getSelectedFiles().size();
    countLabel.setText(Localizer.translate(total == 1
        ? strings[62] : strings[66]));
    this.importButton.setText(String.format(
        Localizer.translate(total == 1 ? strings[36]
            : strings[8]),
        total));

    // Replacing is only offered when every selected file supports it
    canReplace = FLAG_TRUE;

    // Stops at the first file that Document5 cannot replace, so a single such file disables the
    // option for the whole batch.
    for (File f : getSelectedFiles()) {
      if (!Document5.isReplaceable(f)) {
        canReplace = FLAG_FALSE;
        break;
      }
    }

    replaceBox.setEnabled(canReplace);
    replaceBox.setSelected(FLAG_TRUE);

    // The whole unit row, prompt and combos alike, follows hasUnits.
    ComponentUtil.setEnabled(unitPanel, hasUnits);

    if (flagBox != null) {
      flagBox.setSelected(ItemRegistry.getInstance().isFlagSet());
    }

    importButton.requestFocus();
    // The import button is enabled here without checking that the paths exist.
    importButton.setEnabled(FLAG_TRUE);
  }

  /**
   * Counts entries with an extension UnitExporter supports whose content ContentChecker accepts.
   * For "a.obj; b.txt", where only a.obj is supported and valid, found is 1 and the result is
   * true.
   */
  private boolean hasValidPath() {
    int found = 0;

    String[] paths = pathField.getText().trim().split(";");

    for (String p : paths) {
      p = p.trim();

      FileExtension ext = new FileExtension(p);

      if (!UnitExporter.isSupported(ext)) {
        continue;
      }

      // An IOException is logged with the path and skips that entry without stopping the loop.
      try {

        if (ContentChecker.isValid(p)) {
          found++;
        }

      } catch (IOException ex) {
        Logger logger = Log.LOGGER;
        logger.error(strings[42] + p
            + strings[43] + ex.getMessage());
      }
    }

    boolean ok = found > 0;
    return ok;
  }

  /**
   * Runs as the BatchTask completion callback: it hides the progress dialog before the summary
   * opens.
   */
  public void onImportDone() {
    progressDialog.setVisible(FLAG_FALSE);

    Log.LOGGER.info(strings[15]);

    showSummary();
  }


  /**
   * Each ';'-separated path becomes one job, with no check for empty or repeated entries. Both
   * buttons are disabled so a second import cannot be started while this one is being set up.
   */
  private void startImport() {
    // The flag is written into the shared registry before any job is created.
    ItemRegistry.getInstance().setFlag(flagBox.isSelected());

    appContext.addListener((Object) this);

    Thread.yield();

    this.importButton.setEnabled(FLAG_FALSE);

    String cwd = AppState.getDirectory();

    this.cancelButton.setEnabled(FLAG_FALSE);

    // Deferred to the event queue, so the label changes after the current event finishes.
    SwingUtilities.invokeLater(() -> importButton.setText(strings[16]));

    Thread.yield();

    String[] paths = pathField.getText().trim().split(";");

    Project document = App.getProject();
    Counter3 counter = document.getStores();

    DocumentInfo primaryStore = counter.getStore(ViewType.ImportedFiles);
    DocumentInfo secondaryStore = counter.getMainStore();

    importedEntries = new ArrayList<>();

    final int batchSize = paths.length;

    progressDialog = new ProgressDialog2(this,
        Dialog.ModalityType.APPLICATION_MODAL,
        Messages.get(strings[65], batchSize),
        FLAG_TRUE,
        FLAG_TRUE,
        strings[37]);

    int submitted = 0;

    // Progress arrives as a percentage and is scaled to a fraction: 50 becomes 0.5.
    BiConsumer<Float, String> progressHandler = (v, s) -> {
      if (progressDialog != null) {
        progressDialog.setProgress((float) v / 100);
        progressDialog.getStatusLabel().setText(s);
      }
    };

    importWorker = new BatchTask(null, progressDialog, progressHandler,
        this::onImportDone);

    ProgressEntry progressBar = (ProgressEntry) WidgetFactory.createEntry(
        strings[4], strings[74], 0f);

    importWorker.setEntry(progressBar);

    List jobs = importWorker.getItems();

    // replace is true when the box is unchecked. Then jobs go to the main store and keep existing
    // content; checked sends them to the ImportedFiles store with overwrite set.
    boolean replace = !replaceBox.isSelected();
    DocumentInfo destination = replace ? secondaryStore
        : primaryStore;

    Context callback = destination.getContext();

    // The progress entry is set on the worker before this loop, so createEntry's status call
    // through getWorker finds it.
    for (String path : paths) {
      path = path.trim();

      ++submitted;
      Document5 sourceDoc = createEntry(document, importedEntries, replace, callback,
          path);
      jobs.add(sourceDoc);
    }

    // The dialog is disposed before the worker runs, which removes the listener added above and
    // unregisters the dialog.
    dispose();

    if (importedEntries.isEmpty() && jobs.isEmpty()) {
      String msg = strings[17];
      Log.LOGGER.error(msg);

      if (cwd != null) {
        return;
      }
    }

    if (!importWorker.getItems().isEmpty()) {
      progressBar.setText(Messages.get(
          strings[61],
          importWorker.getItems().size()));

      // The task is started before the progress dialog is shown.
      importWorker.execute();

      progressDialog.setVisible(FLAG_TRUE);
    }
  }

  /**
   * Builds one import document for path. Most flags are fixed, and only keepExisting, overwrite
   * and include depend on the caller and the check boxes. It then adds a transform derived from
   * the format, profile, unit factor and project.
   */
  public Document5 createEntry(Project project,
      List<Document5> reportEntries,
      boolean scheduled, Context projectListener,
      String path) {
    String fullName = new File(path).getName();

    Document5 importDoc = new Document5(appContext, new File(path));
    // scheduled drives both settings in opposite directions: true keeps existing data and turns
    // off overwrite.
    importDoc.setKeepExisting(scheduled);
    importDoc.setRecursive(FLAG_FALSE);
    importDoc.setFlags(FLAG_FALSE,
        FLAG_FALSE,
        FLAG_FALSE);
    importDoc.setRequired(FLAG_FALSE);
    importDoc.setMerged(FLAG_TRUE);
    importDoc.setAutoCreate(FLAG_TRUE);
    importDoc.setOverwrite(!scheduled);
    importDoc.setValid(FLAG_TRUE);
    importDoc.setListener(projectListener);

    importDoc.setSelectedOnly(FLAG_FALSE);
    importDoc.setScheduled(FLAG_FALSE);
    importDoc.setInclude(includeBox.isSelected());

    // The format is cast to ImportResult unchecked; a format of any other type throws
    // ClassCastException here.
    ImportResult desc = (ImportResult) importDoc.getFormat();

    getWorker().setStatus(strings[38] + desc.getType().getName());

    if (desc instanceof FileFormat) {
      dispatchByType(reportEntries, fullName, importDoc,
          (FileFormat) desc);
    }

    // The factor comes from the selected LengthUnit2, METRE unless the user changed it.
    double unit = getSelectedUnit();
    Matrix4 matrix = ExportUtil.createLayerResult(desc,
        importDoc.getFile().toPath(), (Entity) profileCombo.getSelectedItem(), unit,
            project);

    // CoordinateConverter.CONVERSION is combined into the matrix when the format's flipped-axes
    // flag equals subfoldersBox. Flipped with the box checked adds it; flipped with the box
    // unchecked leaves the matrix as is.
    boolean same = UnitExporter.hasFlippedAxes(desc) == subfoldersBox.isSelected();

    if (same) {
      Matrix4[] parts = { matrix, CoordinateConverter.CONVERSION };
      matrix = Environment.combine(parts);
    }

    importDoc.setTransform(matrix);
    return importDoc;
  }

  /**
   * Returns the worker's progress entry, or null while no import has started.
   */
  @ClassDepend
  public ProgressEntry getWorker() {

    ProgressEntry worker = importWorker == null ? null
        : importWorker.getEntry();

    return worker;
  }

  /**
   * MSZ only updates the case flag, and OBJ goes on to the include step. RVM is added to the
   * report list and goes on only when AppState has no directory. Every other format stops here.
   */
  private void dispatchByType(List<Document5> reportEntries, String fileName,
      Document5 importDoc, FileFormat type) {
    String cwd = AppState.getDirectory();

    switch (type) {
      case MSZ:
        updateCaseFlag(importDoc);
        return;

      case OBJ:
        break;

      case RVM:
        scheduleReport(fileName, importDoc);
        reportEntries.add(importDoc);

        if (cwd == null) {
          break;
        }
        return;

      default:
        return;
    }

    // The include step needs both the include box and the static canMerge.
    if (!includeBox.isSelected() || !FileImportDialog.canMerge) {
      return;
    }

    // After the state is set, the case flag is updated only when AppState has no directory.
    importDoc.setState(Boolean.TRUE);

    if (cwd != null) {
      return;
    }

    updateCaseFlag(importDoc);
  }


  /**
   * Without a matching ImportedFiles entry the lower-cased file name is compared, which always
   * equals the file name ignoring case, so the flag becomes false. With an entry, the flag is true
   * only if the names differ in more than letter case: "Model.obj" against "model.OBJ" gives
   * false, "other.obj" gives true.
   */
  private void updateCaseFlag(Document5 importDoc) {
    File file = importDoc.getFile();
    String name = file.getName();

    DocumentEntry entry = DocumentEntry.find(file.toPath(),
        ViewType.ImportedFiles);

    if (entry == null) {
      name = name.toLowerCase();
    } else {
      name = entry.getName();
    }

    boolean changed = FLAG_TRUE;

    if (name.equalsIgnoreCase(file.getName()) ) {
      changed = FLAG_FALSE;
    }

    importDoc.setCaseChanged(changed);
  }

  /**
   * Defines a consumer that counts the items that are both PlanarModel and Shape2, logs the count
   * and opens a SummaryDialog centred on the screen.
   */
  private void scheduleReport(String name, Document5 importDoc) {
    Consumer<DocumentInfo> displayFuture = (Consumer<DocumentInfo>) data -> {

      // A one-element array holds the count because the lambda cannot assign a local variable.
      final int[] count = new int[1];
      count[0] = 0;
      data.forEachItem(
          item -> {
            if ((Object) item instanceof PlanarModel && item instanceof Shape2) {
              count[0]++;
            }
          });

      Logger logger = Log.LOGGER;

      logger.debug(String.format(strings[53], count[0], name,
          count));

      String message = String.format(strings[21],
          strings[32], strings[52]);

      SummaryDialog result = new SummaryDialog(this,
          strings[48],
          message,
          importDoc.getReport().getSummary());

      result.setVisible(FLAG_TRUE);

      // Centres the dialog: on a 1920-pixel-wide screen a 400-pixel dialog gets x = 960 − 200 =
      // 760.
      Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
      result.setLocation(
          s.width / 2 - result.getSize().width / 2,
          s.height / 2 - result.getSize().height / 2);

    };

  }

  /**
   * Returns when no RVM document was imported, so imports without RVM files show no summary.
   */
  private void showSummary() {
    final int fileCount = importedEntries.size();

    if (fileCount <= 0) {
      return;
    }

    String report = "";
    int errorCount = 0;
    int totalLines = 0;
    int loadedLines = 0;

    // For each document the totals are summed and a report block is appended, and the ERROR-level
    // messages are counted. Two files with 0 and 3 errors give errorCount 3.
    for (Document5 importDoc : importedEntries) {
      totalLines += importDoc.getTotalCount();
      loadedLines += importDoc.getSkippedCount();

      report += "\n"
          + Localizer.translate(strings[71])
          + importDoc.getFile().getAbsolutePath()
          + strings[5]
          + importDoc.getReport().getSummary()
          + strings[73];

      report += strings[68];
      List<?> errors = importDoc.getReport().getMessages(
          Severity.ERROR.getLevel());

      if (!Checks.isEmpty(errors)) {
        errorCount += errors.size();
      }
    }

    Messages title1;
    if (fileCount == 1) {
      String fileName = importedEntries.get(0).getFile().getName();
      title1 = new Messages(strings[75], fileName);
    } else {
      title1 = new Messages(strings[26]);
    }

    // Any error selects strings[76] instead of strings[9]; both receive the file count, title,
    // totals and error count.
    String pattern = (errorCount > 0 ? strings[76] : strings[9]);
    Messages detail = new Messages(pattern, fileCount,
          title1, totalLines, loadedLines, errorCount);

    Messages title2 = new Messages(strings[11]);

    appContext.showReport(this, title2, detail,
        report);

  }

  /**
   * Throws NullPointerException if no unit is selected, since the factor is read from the
   * selection.
   */
  private double getSelectedUnit() {
    double factor = ((LengthUnit2) unitCombo.getSelectedItem()).getFactor();
    return factor;
  }

  /**
   * Every path that closes the dialog comes through here: cancel, Escape, an empty chooser result
   * and startImport. So listener removal and unregistering always happen before the window is
   * released.
   */
  @Override
  public void dispose() {
    appContext.removeListener((Object) this);
    appContext.unregister(this);
    super.dispose();
  }

  /**
   * Accepts every key event.
   */
  @Override
  public boolean acceptsKeyEvent(KeyEvent e) {
    return FLAG_TRUE;
  }

  /**
   * Returns on the first selected file the extension matches, and false for an empty selection.
   */
  protected boolean matchesAny(@ShapeMarker Extension extension) {
    for (File file : getSelectedFiles()) {
      if (extension.matches(file)) {
        return true;
      }
    }

    return FLAG_FALSE;
  }

  /**
   * These overrides give BaseDialog's chooser its filters, its multi-file open mode, its
   * remembered file and filter, and its title.
   */
  @Override
  public List<FileChooser.ExtensionFilter> getExtensionFilters() {
    return FileFilters.GROUP.getFilters(FLAG_FALSE, FLAG_FALSE);
  }

  @Override
  public FileChooserMode getMode() {
    return FileChooserMode.OPEN_MULTIPLE;
  }

  /**
   * Backed by static fields, so the chooser state carries over to later dialogs.
   */
  @Override
  public File getFile() {
    return lastFile;
  }

  @Override
  public boolean setFile(File file) {
    lastFile = file;
    return FLAG_TRUE;
  }

  @Override
  public FileChooser.ExtensionFilter getSelectedFilter() {
    return selectedFilter;
  }

  @Override
  protected boolean setSelectedFilter(FileChooser.ExtensionFilter e) {
    selectedFilter = e;
    return FLAG_TRUE;
  }

  @Override
  protected Messages getChooserTitle() {
    Messages title = new Messages(strings[25]);
    return title;
  }


  /**
   * Filled once by the static initialiser below; every index used in this class must be below 77.
   */
  private final static String[] strings;

  // Decodes the string table, then initialises the remaining static fields
  static {
    // The encoded text is a series of chunks, each preceded by its length. The first length is the
    // literal 28, so the first chunk covers characters 0–27, the length of the next chunk is the
    // character at 28, and that chunk starts at 29.
    String[] decoded = new String[77];
    int count = 0;
    String encoded = "zr{`1Ls);v`x\033=a7eev\024'5pv|i\\f\002BJ\002BJ\nBJLkc\023$DLJ\006Pzgcc\b\001\023\025Z\u007froz\\'qr7jx\0206j7qec\017'\bzr{`1Ms)\017Pzgcc\bs<s7jx\0206j!b&j61\007ad7{e\u007f\031 9ermuPsb$j,b\027:igrh?\bpydie\017s,\rPzgcc\bskrgcc\b\002v|\022Pyt`d\03069dbnw\023?}re\u007f\004BJLQ\017Pzgcc\bs\u007f~yeb\0246}\fPzgcc\b:wp9\"?\022Wx7jx\0206j7cc1\025>ixex\016zr{`1Ls);p~~\013+ _{vk1\b;|7~xt\021 9c\u007fme\\2kr7e|\f<kcrh\nBpecf!\bDLJ\005<d7)b\006Zvyot\020\023Tveg1\025>ixext\030spcrab\bIexjx\0206#\032Z\u007fxcb\031sm\u007fr,w\025?|d7x~\\:tgx~e\rjraic\035?9q~`t\017\016zr{`1Ls*;p~~\013+\030Pyt`d\03069erjt\0166wtrh1\032:urd\016zr{`1Ms);p~~\013+\005ptxbb\005Ly~x+\031I{vbp\016sj\u007fv|t\017snrei1\032<lys\"\fPzgcc\bs\u007f~{ib\006Bpecf!\017pydie\017s);`~p\fs+\016Pzgcc\bs<s7jx\0206\nptxbbS5p{r\rPzgcc\b:wp7mb\\\002BJ\025Krg`p\03769roeb\b:wp7hp\b2\016zr{`1Os);p~~\013+\020Zxb`u\\=vc7oy\0310r7\002#7\006zvyot\020\005ptxbb\006Pzgcc\b\005ptxbb\016Pzgcc\bsjbzap\016*\bzr{`1Ns)\020zr{`1Ns);pma\004s('\016zr{`1Ls+;p~~\013+";
    int encodedLength = "zr{`1Ls);v`x\033=a7eev\024'5pv|i\\f\002BJ\002BJ\nBJLkc\023$DLJ\006Pzgcc\b\001\023\025Z\u007froz\\'qr7jx\0206j7qec\017'\bzr{`1Ms)\017Pzgcc\bs<s7jx\0206j!b&j61\007ad7{e\u007f\031 9ermuPsb$j,b\027:igrh?\bpydie\017s,\rPzgcc\bskrgcc\b\002v|\022Pyt`d\03069dbnw\023?}re\u007f\004BJLQ\017Pzgcc\bs\u007f~yeb\0246}\fPzgcc\b:wp9\"?\022Wx7jx\0206j7cc1\025>ixex\016zr{`1Ls);p~~\013+ _{vk1\b;|7~xt\021 9c\u007fme\\2kr7e|\f<kcrh\nBpecf!\bDLJ\005<d7)b\006Zvyot\020\023Tveg1\025>ixext\030spcrab\bIexjx\0206#\032Z\u007fxcb\031sm\u007fr,w\025?|d7x~\\:tgx~e\rjraic\035?9q~`t\017\016zr{`1Ls*;p~~\013+\030Pyt`d\03069erjt\0166wtrh1\032:urd\016zr{`1Ms);p~~\013+\005ptxbb\005Ly~x+\031I{vbp\016sj\u007fv|t\017snrei1\032<lys\"\fPzgcc\bs\u007f~{ib\006Bpecf!\017pydie\017s);`~p\fs+\016Pzgcc\bs<s7jx\0206\nptxbbS5p{r\rPzgcc\b:wp7mb\\\002BJ\025Krg`p\03769roeb\b:wp7hp\b2\016zr{`1Os);p~~\013+\020Zxb`u\\=vc7oy\0310r7\002#7\006zvyot\020\005ptxbb\006Pzgcc\b\005ptxbb\016Pzgcc\bsjbzap\016*\bzr{`1Ns)\020zr{`1Ns);pma\004s('\016zr{`1Ls+;p~~\013+".length();
    // Each character of a chunk is XORed once with key ^ mask, where key is 20 for the first text
    // and 89 for the second, and mask depends on the character's index modulo 7.
    char chunkLength = '\u001c';
    int offset = -1;
    decode: while (true) {
      int key = 20;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int segment = -1;
      while (true) {
        int mode = segment;
        int modeCopy = segment;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyValue = key;
        int state;
        // state picks the step: 0 masks the character at index, and 1 checks whether index has
        // reached the chunk's end.
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = keyValue;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  // In mode 0, used for the second text, a finished chunk either reads the next
                  // length and continues, or, at the end of the text, publishes the table and
                  // initialises the remaining statics.
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  // defaultProfile reads strings[63], so it can be created only after the table is
                  // assigned.
                  strings = decoded;
                  defaultProfile = new Preferences2(null, null,
                      ProfileScope.USER_DEFINED, FileImportDialog.strings[63], null);
                  canMerge = FLAG_TRUE;
                  sharedState = null;
                  lastFile = null;
                  selectedFilter = null;
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decode;
                  }
                  // When the first text runs out, decoding switches to a second text with an
                  // initial chunk length of 30. Decoding then continues with key 89 in mode 0, and
                  // count keeps rising from where the first text left off.
                  encoded = "\0002?8|Pl1z6(/E{0z3/|Ev1z($,^l t\033q>z10Pp5(z24Pn1)z(2\021;'zrd/\030\r=95//\036\u007f$*t12V\b7?6-|\000>d\b\017\007\001\034\007lE\t\0167?6-|\001>ev=33Ff\f\017\007\001\034\007lE3(56\001\001o\013256%9CA;*?/\023/j'a:Xr1)z53\021w9*53(\005\02236$f\007\020?< )]j\b7?6-|\001>d\023\0357*..Ew:=z:lL>236$/\006\02236$/\013\b7?6-|\003>d\020ywwlq\0343ywwlq\0343yw\031\0002?a5\\n;(.a,Cq236$|Eqt/)$\0067;4\"9]\006\02236$f\021\006=7*..E\001^\021\006?;%5_yt.2$|Ww8?)\003/j'-/k'{|J,)z6(2Tmt(? 8\035>/i'a/Zw$*?%p\021e`'z$.Cq&)t";
                  encodedLength = "\0002?8|Pl1z6(/E{0z3/|Ev1z($,^l t\033q>z10Pp5(z24Pn1)z(2\021;'zrd/\030\r=95//\036\u007f$*t12V\b7?6-|\000>d\b\017\007\001\034\007lE\t\0167?6-|\001>ev=33Ff\f\017\007\001\034\007lE3(56\001\001o\013256%9CA;*?/\023/j'a:Xr1)z53\021w9*53(\005\02236$f\007\020?< )]j\b7?6-|\001>d\023\0357*..Ew:=z:lL>236$/\006\02236$/\013\b7?6-|\003>d\020ywwlq\0343ywwlq\0343yw\031\0002?a5\\n;(.a,Cq236$|Eqt/)$\0067;4\"9]\006\02236$f\021\006=7*..E\001^\021\006?;%5_yt.2$|Ww8?)\003/j'-/k'{|J,)z6(2Tmt(? 8\035>/i'a/Zw$*?%p\021e`'z$.Cq&)t".length();
                  chunkLength = '\u001e';
                  offset = -1;
                  break;
              }
              key = 89;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              segment = 0;
              break;
            }
            state = 0;
            continue;
          }
          int maskKey = keyValue;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int outIndex = position;
            int currentKey = maskKey;
            char ch = target[position];
            int mask;
            // For example index 9 gives 9 % 7 = 2, so mask 3, and with key 20 the character is
            // XORed with 20 ^ 3 = 23.
            switch (index % 7) {
              case 0:
                mask = 13;
                break;
              case 1:
                mask = 3;
                break;
              case 2:
                mask = 3;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 5;
                break;
              case 5:
                mask = 104;
                break;
              default:
                mask = 71;
                break;
            }
            // The chunk's array is changed in place, so the String built from buffer holds the
            // decoded characters.
            out[outIndex] = (char) (ch ^ (currentKey ^ mask));
            index++;
            if (keyValue != 0) {
              state = 1;
              break;
            }
            maskKey = keyValue;
            target = buffer;
            position = keyValue;
          }
        }
      }
    }
  }
}
