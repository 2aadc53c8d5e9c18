/*
 * Builds a Swing window that picks a source folder of images, by browsing or by dropping files,
 * scans it on a background thread, and then processes the scanned items on another thread while
 * writing progress to a log area. Three radio-selected modes drive refreshState: one rescans the
 * folder, one matches scanned items against files already in an output folder by base name plus
 * suffix, and one just enables Start. Scanned items live in items, and a name-prefix filter can
 * narrow them into filteredItems, which Start uses once the preview button has been pressed. A
 * static block fills the strings table before any constructor runs, and most labels, layout
 * constraints and log texts are read from it by index.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import imaging.ColorSpace;
import imaging.Grid;
import imaging.ImageRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImageRenamer extends JFrame {

 private static final long serialVersionUID = 1L;
 /**
  * Assigned by main only after the constructor returns, so the exit button and showFileChooser
  * rely on it being set before the user can click anything.
  */
 private static ImageRenamer frame;
 /**
  * The latest scan result, replaced wholesale by loadItems; stays null until the first scan
  * delivers, which renameFiles checks for.
  */
 private List<Element4> items = null;
 /**
  * Subset of items whose names start with the uppercased preview filter; Start uses it only while
  * preview is checked and the preview button has been pressed.
  */
 private List<Element4> filteredItems = null;
 private static final String prefix;
 File currentDir = null;
 static String baseText;
 /**
  * Denominator for monitorProgress; it must hold the number of futures originally handed in, or
  * the computed percentage is off.
  */
 int totalCount = 0;
 private JButton browseButton;
 private JButton outputBrowseButton;
 private JButton clearButton;
 JButton startButton;
 private JButton exitButton;
 JProgressBar progressBar;
 private JTextField sourceField;
 JTextField outputField;
 JTextField suffixField;
 private static ExtendedFileChooser fileChooser;
 private JLabel emptyLabel;
 private JLabel suffixLabel;
 JLabel statusLabel;
 private JPanel optionsPanel;
 JRadioButton directoryRadio;
 JRadioButton matchRadio;
 JRadioButton fullRadio;
 JLabel messageLabel;
 private JLabel scaleLabel;
 private JLabel heightLabel;
 JSpinner gammaSpinner;
 JCheckBox includeCheck;
 JCheckBox backupCheck;
 JCheckBox keepNameCheck;
 private JScrollPane logScroll;
 private JTextArea logArea;
 private JPanel directoryOptionsPanel;
 private JPanel directoryPanel;
 private JPanel matchPanel;
 private JPanel fullPanel;
 private final ButtonGroup modeGroup = new ButtonGroup();
 private JPanel logPanel;
 private JPanel inputPanel;
 private JCheckBox previewCheck;
 private JTextField previewFilter;
 JButton previewButton;
 JLabel countLabel;
 private JLabel previewLabel;
 private JLabel sizeLabel;
 private JLabel matchLabel;
 private JLabel fileLabel;
 JSpinner maxDepthSpinner;
 JSpinner minDepthSpinner;
 JSpinner sharpenSpinner;
 private JLabel qualityLabel;
 /**
  * Set by startScan and cleared at the end of monitorProgress.
  */
 boolean running = false;
 private static final FileFilter imageFilter;
 /**
  * A single-thread pool, so tasks submitted to it run one after another rather than in parallel.
  */
 static final ExecutorService executor;
 /**
  * Lets the static processItem write into this window's log without holding a reference to the
  * frame.
  */
 Consumer<String> logConsumer = msg -> log(msg);
 private JPanel alphaPanel;
 JCheckBox alphaCheck;
 JSpinner minAlphaSpinner;
 private JLabel minLabel;
 private JLabel maxLabel;
 JSpinner maxAlphaSpinner;
 private JPanel colorPanel;
 JCheckBox keepRatioCheck;
 /**
  * Filled once by the static block below; every strings[n] read in this class indexes into it, so
  * indices must stay below its length of 154.
  */
 private static final String[] strings;

 /**
  * Lays out five stacked areas (input, mode options, progress, log, buttons) with MigLayout and
  * wires each control to refreshState or to one of the chooser and task methods.
  */
 public ImageRenamer() {
  // set icon
  setIconImage(Toolkit.getDefaultToolkit()
    .getImage(ImageRenamer.class
      .getResource(strings[145])));

  // Theme properties must be set and the look and feel installed before any component is created,
  // so the components pick them up; a failure is only logged at debug level and the window is
  // still built with the default look.
  Properties properties = new Properties();
  properties.put(strings[24], "");
  properties.put(strings[83], strings[7]);
  properties.put(strings[81], strings[54]);
  properties.put(strings[116], strings[54]);
  properties.put(strings[97], strings[114]);
  properties.put(strings[28], strings[95]);
  properties.put(strings[122], strings[102]);
  try {
   AluminiumLookAndFeel.setTheme(properties);
   UIManager.setLookAndFeel(strings[64]);
  } catch (Exception e) {
   Log.logger.debug(Log.stackTrace(e));
  }
  setTitle(strings[96]);
  setDefaultCloseOperation(EXIT_ON_CLOSE);
  // The empty first argument means no layout-wide constraints; the second and third are the column
  // and row specifications.
  getContentPane().setLayout(new MigLayout("", strings[10], strings[106]));
  inputPanel = new JPanel();
  inputPanel.setLayout(
    new MigLayout(
      "",
      strings[73],
      strings[33]));
  /*
     get files by dragging them onto the panel 
   */
  new FileDropTarget(inputPanel, new FileDropTarget.FileDropListener() {
   @Override
   public void filesDropped(File[] files) {
    onFilesDropped(files);
   }
  });
  getContentPane().add(inputPanel, strings[38]);
  JLabel label = new JLabel(strings[124]);
  inputPanel.add(label, strings[123]);
  messageLabel = new JLabel(strings[50]);
  inputPanel.add(messageLabel, strings[126]);
  messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
  messageLabel.setFont(new Font(strings[99], Font.BOLD, 12));
  messageLabel.setForeground(Color.DARK_GRAY);
  sourceField = new JTextField();
  inputPanel.add(sourceField, strings[49]);
  sourceField.setFont(new Font(strings[99], Font.PLAIN, 10));
  sourceField.addKeyListener(new KeyAdapter() {
   @Override
   public void keyReleased(KeyEvent e) {
    // Typing in the source path uses phase 1, which always rescans and re-enables the options,
    // unlike the phase-0 calls from the mode controls.
    refreshState(1);
   }
  });
  sourceField.setColumns(10);
  new FileDropTarget(sourceField, new FileDropTarget.FileDropListener() {
   @Override
   public void filesDropped(File[] files) {
    onFilesDropped(files);
   }
  });
  browseButton = new JButton(strings[58]);
  browseButton.addActionListener(e -> chooseSourceDir());
  inputPanel.add(browseButton, strings[23]);
  previewCheck = new JCheckBox(strings[68]);
  // The four preview controls are shown or hidden together so that a filter is never visible
  // without its button and count.
  previewCheck.addActionListener(e -> {
   previewFilter.setVisible(previewCheck.isSelected());
   previewButton.setVisible(previewCheck.isSelected());
   countLabel.setVisible(previewCheck.isSelected());
   previewLabel.setVisible(previewCheck.isSelected());
  });
  inputPanel.add(previewCheck, strings[74]);
  previewLabel = new JLabel(strings[15]);
  inputPanel.add(previewLabel, strings[93]);
  includeCheck = new JCheckBox(strings[136]);
  inputPanel.add(includeCheck, strings[27]);
  includeCheck.setSelected(true);
  // Unticking this also clears the backup choice, so a stale backup selection cannot stay active
  // while the box is greyed out.
  includeCheck.addActionListener(e -> {
   backupCheck.setEnabled(includeCheck.isSelected());
   backupCheck.setSelected(false);
  });
  backupCheck = new JCheckBox(strings[119]);
  inputPanel.add(backupCheck, strings[30]);
  backupCheck.setEnabled(true);
  backupCheck.setSelected(false);
  previewFilter = new JTextField();
  previewFilter.addKeyListener(new KeyAdapter() {
   @Override
   public void keyReleased(KeyEvent e) {
    // Keeps filteredItems in step with each keystroke, but leaves the preview button's state and
    // the count label alone, so the count shown can lag until the button is pressed again.
    String filter = previewFilter.getText().toUpperCase();
    if (items != null && !items.isEmpty()) {
     filteredItems = filterItems(items, filter);
    }
   }
  });
  previewFilter.setFont(new Font(strings[99], Font.BOLD, 12));
  previewFilter.setHorizontalAlignment(SwingConstants.CENTER);
  inputPanel.add(previewFilter, strings[144]);
  previewFilter.setColumns(10);
  countLabel = new JLabel(strings[111]);
  countLabel.setFont(new Font(strings[99], Font.PLAIN, 11));
  inputPanel.add(countLabel, strings[101]);
  previewButton = new JButton(strings[55]);
  // Disabling the button doubles as the flag that a preview has been applied; Start checks this
  // state to decide between filteredItems and items.
  previewButton.addActionListener(e -> {
   String f = previewFilter.getText()
     .toUpperCase();
   // filterItems returns an empty list for null items, so pressing this before any scan shows a
   // count of zero instead of failing.
   filteredItems = filterItems(items, f);
   previewButton.setEnabled(false);
   countLabel.setText(strings[75] + filteredItems.size());
   countLabel.setFont(new Font(strings[99], Font.BOLD, 11));
  });
  inputPanel.add(previewButton, strings[18]);
  previewButton.setVisible(previewCheck.isSelected());
  countLabel.setVisible(previewCheck.isSelected());
  previewFilter.setVisible(previewCheck.isSelected());
  previewLabel.setVisible(previewCheck.isSelected());
  optionsPanel = new JPanel();
  getContentPane().add(optionsPanel, strings[105]);
  optionsPanel.setLayout(new MigLayout(
    "",
    strings[137],
    strings[36]));
  // Gamma starts at 1.1 and moves in steps of 0.1 between 0.1 and 2.0.
  SpinnerNumberModel gammaModel = new SpinnerNumberModel(1.1f, 0.1, 2.0, 0.1f);
  directoryPanel = new JPanel();
  directoryPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
    null,
    null));
  optionsPanel.add(directoryPanel, strings[46]);
  directoryPanel.setLayout(new MigLayout(
    strings[135],
    strings[21],
    strings[142]));
  directoryRadio = new JRadioButton(strings[32]);
  // All three mode radios share the same handler: enable only the selected mode's panel, then
  // re-evaluate in phase 0, which decides whether Start may be pressed.
  directoryRadio.addActionListener((ActionEvent e) -> {
   setModePanelsEnabled(true);
   refreshState(0);
  });
  modeGroup.add(directoryRadio);
  directoryPanel.add(directoryRadio, strings[91]);
  directoryOptionsPanel = new JPanel();
  directoryPanel.add(directoryOptionsPanel, strings[146]);
  directoryOptionsPanel.setLayout(new MigLayout(
    "",
    strings[103],
    strings[151]));
  keepRatioCheck = new JCheckBox(strings[112]);
  keepRatioCheck.setSelected(true);
  directoryOptionsPanel.add(keepRatioCheck, strings[76]);
  scaleLabel = new JLabel(strings[130]);
  directoryOptionsPanel.add(scaleLabel, strings[43]);
  minDepthSpinner = new JSpinner();
  // Depth bounds start at 1 and 4, each limited to 1 through 50; nothing here stops the minimum
  // from being set above the maximum.
  minDepthSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
  minDepthSpinner.setToolTipText(strings[109]);
  directoryOptionsPanel.add(minDepthSpinner, strings[98]);
  emptyLabel = new JLabel("");
  directoryOptionsPanel.add(emptyLabel, strings[11]);
  sizeLabel = new JLabel(strings[19]);
  directoryOptionsPanel.add(sizeLabel, strings[25]);
  maxDepthSpinner = new JSpinner();
  maxDepthSpinner.setToolTipText(strings[132]);
  maxDepthSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
  directoryOptionsPanel.add(maxDepthSpinner, strings[84]);
  qualityLabel = new JLabel(strings[117]);
  directoryOptionsPanel.add(qualityLabel, strings[92]);
  heightLabel = new JLabel(strings[66]);
  directoryOptionsPanel.add(heightLabel, strings[125]);
  gammaSpinner = new JSpinner();
  directoryOptionsPanel.add(gammaSpinner, strings[71]);
  gammaSpinner.setModel(gammaModel);
  matchPanel = new JPanel();
  matchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
    null,
    null));
  optionsPanel.add(matchPanel, strings[90]);
  matchRadio = new JRadioButton(strings[62]);
  matchRadio.addActionListener((ActionEvent e) -> {
   setModePanelsEnabled(true);
   refreshState(0);
  });
  matchPanel.setLayout(new MigLayout(
    strings[57],
    strings[4],
    strings[63]));
  modeGroup.add(matchRadio);
  matchPanel.add(matchRadio, strings[39]);
  matchLabel = new JLabel(strings[100]);
  matchPanel.add(matchLabel, strings[31]);
  outputField = new JTextField("");
  matchPanel.add(outputField, strings[37]);
  outputBrowseButton = new JButton(strings[115]);
  outputBrowseButton.addActionListener(e -> chooseOutputDir());
  outputField.setFont(new Font(strings[99], Font.PLAIN, 10));
  // Editing the output path re-runs phase 0 so that, in match mode, the match count and Start
  // button follow the new folder.
  outputField.addKeyListener(new KeyAdapter() {
   @Override
   public void keyReleased(KeyEvent e) {
    refreshState(0);
   }
  });
  matchPanel.add(outputBrowseButton, strings[94]);
  fileLabel = new JLabel(strings[87]);
  matchPanel.add(fileLabel, strings[79]);
  JLabel addLabel = new JLabel(strings[138]);
  matchPanel.add(addLabel, strings[82]);
  suffixField = new JTextField(strings[60]);
  matchPanel.add(suffixField, strings[51]);
  suffixField.setFont(new Font(strings[99], Font.PLAIN, 10));
  keepNameCheck = new JCheckBox(strings[104]);
  matchPanel.add(keepNameCheck, strings[40]);
  keepNameCheck.setSelected(true);
  sharpenSpinner = new JSpinner();
  // Sharpen starts at 1.0 with whole-number steps from 0 to 20.
  sharpenSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 20.0, 1.0));
  sharpenSpinner.setToolTipText(strings[34]);
  matchPanel.add(sharpenSpinner, strings[89]);
  suffixLabel = new JLabel(strings[13]);
  matchPanel.add(suffixLabel, strings[8]);
  fullPanel = new JPanel();
  fullPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
    null,
    null));
  optionsPanel.add(fullPanel, strings[56]);
  fullRadio = new JRadioButton(strings[113]);
  fullRadio.addActionListener((ActionEvent e) -> {
   setModePanelsEnabled(true);
   refreshState(0);
  });
  fullPanel.setLayout(new MigLayout(
    strings[57],
    strings[134],
    strings[118]));
  modeGroup.add(fullRadio);
  fullPanel.add(fullRadio, strings[53]);
  JPanel progressPanel = new JPanel();
  getContentPane().add(progressPanel, strings[133]);
  progressPanel.setLayout(new MigLayout("",
    strings[85], strings[69]));
  statusLabel = new JLabel("");
  progressPanel.add(statusLabel, strings[110]);
  progressBar = new JProgressBar();
  progressPanel.add(progressBar, strings[90]);
  logPanel = new JPanel();
  getContentPane().add(logPanel, strings[78]);
  logPanel.setLayout(new MigLayout(
    strings[57],
    strings[44], strings[80]));
  logArea = new JTextArea();
  logArea.setFont(new Font(strings[128], Font.PLAIN, 11));
  logArea.setLineWrap(true);
  // ALWAYS_UPDATE keeps the caret at the end of appended text, so the scroll pane follows new log
  // lines even when they are appended off the event thread.
  DefaultCaret caret = (DefaultCaret) logArea.getCaret();
  caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
  logScroll = new JScrollPane(logArea);
  logPanel.add(logScroll, strings[46]);
  JPanel buttonsPanel = new JPanel();
  getContentPane().add(buttonsPanel, strings[52]);
  buttonsPanel.setLayout(new MigLayout(
    strings[57],
    strings[85],
    strings[65]));
  clearButton = new JButton(strings[16]);
  clearButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent e) {
    clearLog();
   }
  });
  buttonsPanel.add(clearButton, strings[72]);
  startButton = new JButton(strings[120]);
  // Uses the filtered list only when preview is on and a preview has been applied, that is when
  // the preview button is disabled; otherwise all scanned items are processed.
  startButton.addActionListener(e -> {
   if (previewCheck.isSelected() && !previewButton.isEnabled()) {
    processItemsAsync(filteredItems);
   } else {
    processItemsAsync(items);
   }
  });
  buttonsPanel.add(startButton, strings[35]);
  exitButton = new JButton(strings[121]);
  // Uses the static frame rather than this, which only works once main has stored the instance.
  exitButton.addActionListener(e -> {
   frame.setVisible(false);
   frame.dispose();
   System.exit(0);
  });
  buttonsPanel.add(exitButton, strings[47]);
  pack();
  setLocationRelativeTo(null);
  // Options start disabled; they are re-enabled by refreshState, setOptionsEnabled or loadItems
  // once a source is known.
  ComponentUtil.setComponentsEnabled(optionsPanel, false, null);
  // setSelected does not fire action events, so the directory radio's handler does not run here.
  directoryRadio.setSelected(true);
  // The alpha controls are added after the first pack, which is why pack is called a second time
  // before the window is shown.
  alphaPanel = new JPanel();
  directoryPanel.add(alphaPanel, strings[148]);
  alphaPanel.setLayout(new MigLayout("", strings[85], strings[107]));
  alphaCheck = new JCheckBox(strings[141]);
  alphaPanel.add(alphaCheck, strings[110]);
  colorPanel = new JPanel();
  alphaPanel.add(colorPanel, strings[90]);
  colorPanel.setLayout(new MigLayout("", strings[129], strings[61]));
  minLabel = new JLabel(strings[6]);
  colorPanel.add(minLabel, strings[110]);
  minAlphaSpinner = new JSpinner();
  colorPanel.add(minAlphaSpinner, strings[147]);
  // Alpha bounds are 0 to 255, starting at 0 and 245.
  minAlphaSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
  maxLabel = new JLabel(strings[48]);
  colorPanel.add(maxLabel, strings[0]);
  maxAlphaSpinner = new JSpinner();
  colorPanel.add(maxAlphaSpinner, strings[140]);
  maxAlphaSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));
  pack();
  setVisible(true);
  // Runs a first phase-1 pass with whatever the source field holds, which at start-up is its empty
  // initial text.
  refreshState(1);
 }

 /**
  * Phase 0 comes from the mode controls and output field; phase 1 comes from source changes. In
  * phase 0 each selected mode computes success and returns early only when AppState.getDirectory()
  * is non-null; when it is null control falls through every branch and reaches the phase-1 tail,
  * which always rescans and enables the options, mode panels and Start. Example: match mode with a
  * known directory and three matches sets Start enabled and returns.
  */
 private void refreshState(int phase) {
  String source = AppState.getDirectory();
  boolean success = false;
  if (running) {
  }
  if (phase == 0) {
   if (directoryRadio.isSelected()) {
    success = startScan();
    if (source != null) {
     startButton.setEnabled(success);
     return;
    }
   }
   if (matchRadio.isSelected()) {
    // Match mode allows Start only when at least one scanned item already has a matching output
    // file.
    success = renameFiles() > 0;
    if (source != null) {
     startButton.setEnabled(success);
     return;
    }
   }
   // Full mode needs no check, so Start is simply enabled.
   if (fullRadio.isSelected()) {
    success = true;
    if (source != null) {
     startButton.setEnabled(success);
     return;
    }
   }
   ComponentUtil.setComponentsEnabled(optionsPanel, false, null);
   if (source != null) {
    startButton.setEnabled(success);
    return;
   }
  }
  success = true;
  startScan();
  ComponentUtil.setComponentsEnabled(optionsPanel, success, null);
  setModePanelsEnabled(success);
  startButton.setEnabled(success);
 }

 /**
  * Panels are enabled only when their radio is selected and enable is true, so at most one of the
  * directory and match panels is active; the full panel is not touched here.
  */
 private void setModePanelsEnabled(boolean enable) {
  // the radio buttons themselves stay enabled
  Class<?> cls = JRadioButton.class;
  Boolean isDirectorySelected = directoryRadio.isSelected();
  isDirectorySelected = isDirectorySelected && enable;
  ComponentUtil.setComponentsEnabled(directoryPanel, isDirectorySelected, cls);
  Boolean isMatchSelected = matchRadio.isSelected();
  isMatchSelected = isMatchSelected && enable;
  ComponentUtil.setComponentsEnabled(matchPanel, isMatchSelected, cls);
 }

 /**
  * Mode panels are only adjusted when enabling; disabling the whole options panel already covers
  * them.
  */
 private void setOptionsEnabled(boolean enable) {
  ComponentUtil.setComponentsEnabled(optionsPanel, enable, null);
  if (enable) {
   setModePanelsEnabled(enable);
  }
 }

 /**
  * Receives a finished scan: it replaces items, remembers the scanned directory for the next
  * chooser, and re-enables the input panel that startScan disabled. It returns false and leaves
  * the options alone on an empty list. When a preview is active, meaning the button is already
  * disabled, it re-applies the current filter so that Start acts on the new items instead of the
  * previous scan's.
  */
 boolean loadItems(ArrayList<Element4> elements, File currentDir) {
  items = elements;
  this.currentDir = currentDir;
  ComponentUtil.setComponentsEnabled(inputPanel, true, null);
  startButton.setEnabled(!items.isEmpty());
  if (this.items.isEmpty()) {
   return false;
  }
  ComponentUtil.setComponentsEnabled(optionsPanel, true, null);
  setModePanelsEnabled(true);
  if (!previewCheck.isSelected() || previewButton.isEnabled()) {
   return true;
  }
  String filter = previewFilter.getText().toUpperCase();
  filteredItems = filterItems(items, filter);
  return true;
 }

 /**
  * Only starts the scan: the list is filled later by ScanTask on its own thread, so this always
  * returns true whatever the scan finds. The input panel stays disabled until something re-enables
  * it, such as loadItems.
  */
 private boolean startScan() {
  String startPath = sourceField.getText();
  File sourceDir = new File(startPath);
  ArrayList<Element4> list = new ArrayList<>();
  messageLabel.setText(strings[42]);
  messageLabel.setFont(new Font(strings[5], Font.BOLD, 12));
  messageLabel.setForeground(Color.ORANGE);
  ComponentUtil.setComponentsEnabled(inputPanel, false, null);
  running = true;
  ScanTask task = new ScanTask(this, sourceDir, list);
  Thread scanThread = new Thread(task);
  scanThread.start();
  return true;
 }

 /**
  * Counts scanned items that already have an output file. An item matches a file when the file's
  * base name equals the item's base name followed by the suffix field, e.g. item photo with suffix
  * _x matches photo_x.png. Returns 0 without logging when no scan has finished.
  */
 private int renameFiles() {
  String source = AppState.getDirectory();
  if (items == null) {
   return 0;
  }
  int count = 0;
  String outPath = outputField.getText();
  ArrayList<File> outFiles = new ArrayList<>();
  File outDir = new File(outPath);
  log(strings[22]
    + outDir + strings[131] + sourceField.getText());
  // Gathers candidate files recursively from the output folder, through the same image filter used
  // for listing.
  collectFiles(outDir, outFiles);
  /*
   copy items
   */
  List<Element4> unchangedItems = new ArrayList<>(items);
  for (Element4 item : items) {
   for (File outFile : outFiles) {
    /*
     if there are corresponding 
     output files
     */
    String outName = FilenameUtils.getBaseName(outFile.getName());
    String targetName = item.getBaseName();
    String outMatchString = outName;
    String targetMatchString = targetName + suffixField.getText();
    if (!outMatchString.equals(targetMatchString)) {
     continue;
    }
    log(strings[86]
      + outFile.getAbsolutePath() + strings[26] + item.getPath());
    count++;
    /*
     remove source from analyzable items
     */
    unchangedItems.remove(item);
    // Each output file can satisfy only one item; the immediate break below is also what keeps the
    // inner loop from continuing over the list it has just modified.
    outFiles.remove(outFile);
    /*
     don't check further for outputfiles
     */
    break;
   }
  }
  log(strings[59]
    + count + " of " + items.size() + strings[14]);
  // Whatever is left in the copy had no output file and is listed one per line.
  for (Element4 unchangedItem : unchangedItems) {
   log(strings[29]
     + unchangedItem.getBaseName() + "");
  }
  return count;
 }

 /**
  * Case-insensitive prefix match on item names; callers pass the filter already uppercased. An
  * empty filter keeps every item, since every name starts with the empty string, and null items
  * give an empty list.
  */
 private static List<Element4> filterItems(List<Element4> items, String filter) {
  String src = AppState.getDirectory();
  List<Element4> result = new ArrayList<>();
  if (items != null) {
   for (Element4 item : items) {
    if (item.getName().toUpperCase().startsWith(filter)) {
     result.add(item);
    }
   }
  }
  return result;
 }

 /**
  * Only the first dropped file is used; it fills both the source and output paths. refreshState
  * still runs when that file does not exist, as long as something was dropped.
  */
 private void onFilesDropped(File[] files) {
  if (files.length > 0) {
   File f = files[0];
   if (f.exists()) {
    String path = f.getAbsolutePath();
    sourceField.setText(path);
    outputField.setText(path);
    setOptionsEnabled(true);
   }
   refreshState(1);
  }
 }

 /**
  * Opens at the last scanned directory when one is known. Both paths are set from the choice, and
  * the rescan in phase 1 happens even if the dialog was cancelled.
  */
 private void chooseSourceDir() {
  if (currentDir != null) {
   fileChooser.setCurrentDirectory(currentDir);
  }
  fileChooser.setDialogTitle(strings[17]);
  fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  File src = showFileChooser(fileChooser);
  if (src != null) {
   sourceField.setText(src.getAbsolutePath());
   outputField.setText(src.getAbsolutePath());
  }

  refreshState(1);
 }

 private void chooseOutputDir() {
  fileChooser.setDialogTitle(strings[88]);
  fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  // The chooser's default directory follows whatever the source field currently holds.
  ExtendedFileChooser.setDefaultDirectory(new File(sourceField.getText()));
  File output = showFileChooser(fileChooser);
  if (output != null) {
   outputField.setText(output.getAbsolutePath());
  }
 }

 /**
  * Returns the chosen file, or its parent folder when the selection does not exist on disk, e.g. a
  * typed-in name; cancelling or any other dialog result gives null.
  */
 private File showFileChooser(ExtendedFileChooser fileChooser) {
  File result = null;
  int option = fileChooser.showOpenDialog(frame);
  frame.requestFocus();
  switch (option) {
   case JFileChooser.APPROVE_OPTION:
    if (fileChooser.getSelectedFile() != null) {
     if (!ImageRenamer.fileChooser.getSelectedFile().exists()) {
      result
        = new File(fileChooser.getSelectedFile().getParent());
     } else {
      result = fileChooser.getSelectedFile();
     }
    }
    break;
  }
  return result;
 }

 /**
  * Walks directory depth-first, appending files to destination. Subdirectories whose names contain
  * strings[152] are skipped entirely; others are descended into. When AppState.getDirectory()
  * returns null, each visited subdirectory is also added after its contents. A directory that
  * cannot be listed gives null and is silently skipped.
  */
 void collectFiles(File directory, ArrayList<File> destination) {
  String src = AppState.getDirectory();
  File[] files = directory.listFiles(imageFilter);
  if (files == null) {
   return;
  }
  for (File file : files) {
   if (!file.isDirectory()) {
    destination.add(file);
   } else {
    if (file.getName().contains(strings[152])) {
     continue;
    }
    collectFiles(file, destination);
    if (src != null) {
     continue;
    }
    destination.add(file);
   }
  }
 }

 /**
  * The button stays disabled after this; nothing in this method turns it back on.
  */
 private void processItemsAsync(List<Element4> elements) {
  startButton.setEnabled(false);
  ProcessTask task = new ProcessTask(this, elements);
  Thread processThread = new Thread(task);
  processThread.start();
 }

 final void clearLog() {
  logArea.setText(null);
 }

 /**
  * Polls every 500 ms, dropping finished futures and deriving the percentage from how many remain.
  * Example: totalCount 8 with 3 still running gives done 5 and 5 * 100 / 8 = 62.5, cast down to
  * 62. The loop exits only when the list is empty, and the bar is forced to 100 afterwards.
  */
 private void monitorProgress(List<Future<Boolean>> futures) {
  do {
   futures.removeIf(Future::isDone);
   int done = totalCount - futures.size();
   int p = (int) (done * 100.0f / totalCount);
   statusLabel.setText(String.format(strings[45], done, totalCount));
   progressBar.setValue(p);
   // Logs completion from inside the loop as soon as the percentage reaches 100, before the loop
   // condition is checked again.
   if (p >= 100) {
    log(strings[41]);
   }
   try {
    Thread.sleep(500);
   } catch (InterruptedException ex) {
    Log.logger.error(ex.getMessage() + "\n" + Log.stackTrace(ex));
    // Restores the interrupt flag so callers can still see it; the loop itself keeps polling.
    Thread.currentThread().interrupt();
    log(strings[108]);
   }
  } while (!futures.isEmpty());
  progressBar.setValue(100);
  running = false;
 }

 /**
  * Moves each temporary output found in the item's workspace onto its target path, replacing any
  * existing target, in three chains: depth, gray and color. Each chain's later steps run only if
  * its first temp file exists, and the whole body after the first check depends on the
  * depth-original temp file. Returns false when the item has no image source or when any step
  * throws; otherwise true.
  */
 public static boolean processItem(Element4 item, Consumer<String> logConsumer) {
  String src = AppState.getDirectory();
  long startTime = Calendar.getInstance().getTimeInMillis();
  boolean success = true;
  ImageSource source = item.getImageSource();
  // Without an image source nothing can be located, so the item fails immediately and only the
  // error log records it.
  if (source == null) {
   Log.logger.error(strings[70] + item.getName());
   return false;
  }
  String folderName = source.getFolderName();
  Path parentPath = item.getPath()
    .getParent().resolve(folderName);
  String fileName = source.getFileName();
  String originalName = item.getName();
  try {
   ColorSpace colorSpace = source.getColorSpace();
   // A missing color space falls back to UNDEFINED, so the depth grid can still be built from the
   // image.
   if (colorSpace == null) {
    colorSpace = ColorSpace.UNDEFINED;
   }
   String tmpName = source
     .getTempFileName(ImageFormat2.DEPTH_ORIG, strings[3], ImageFormat.PNG);
   Path workspace = source.getWorkspace();
   File tmpFile = workspace.resolve(tmpName)
     .toFile();
   File depthOrigFile = source.getTargetPath(ImageFormat2.DEPTH_ORIG)
     .toFile();
   // Everything up to the success message requires the depth-original temp file; without it the
   // code skips straight to the message built from strings[20].
   if (tmpFile.exists()) {
    if (tmpFile.exists()) {
     if (depthOrigFile.exists()) {
      Files.delete(depthOrigFile.toPath());
     }
    }
    tmpFile.renameTo(depthOrigFile);
    tmpName = source
      .getTempFileName(ImageFormat2.DEPTH_Z, strings[139], ImageFormat.PNG);
    tmpFile = workspace.resolve(tmpName)
      .toFile();
    File destinationFile = source.getTargetPath(ImageFormat2.DEPTH_Z)
      .toFile();
    if (tmpFile.exists()) {
     if (destinationFile.exists()) {
      Files.delete(destinationFile.toPath());
     }
     tmpFile.renameTo(destinationFile);
     tmpName = source
       .getTempFileName(ImageFormat2.DEPTH_Z2, strings[139], ImageFormat.PNG);
     tmpFile = workspace.resolve(tmpName)
       .toFile();
     destinationFile = source.getTargetPath(ImageFormat2.DEPTH_Z2)
       .toFile();
     if (tmpFile.exists()) {
      if (destinationFile.exists()) {
       Files.delete(destinationFile.toPath());
      }
      tmpFile.renameTo(destinationFile);
      // Depth previews are rendered here, after all three depth files were moved, only when
      // AppState.getDirectory() is null.
      if (src == null) {
       Grid depthGrid
         = Grid
           .fromImage(ImageIO.read(depthOrigFile), colorSpace);
       ImageRenderer.saveWithPreviews(depthGrid, source
         .getOutputPath(null, LayerType.DEPTH, KeyType.ORIG));
      }
     }
    } else {
     Grid depthGrid
       = Grid.fromImage(
         ImageIO.read(depthOrigFile), colorSpace);
     ImageRenderer.saveWithPreviews(depthGrid, source
       .getOutputPath(null, LayerType.DEPTH, KeyType.ORIG));
    }
    tmpName = source
      .getTempFileName(ImageFormat2.GRAY_ORIG_PREMULTIPLIED, strings[139], ImageFormat.JPG);
    tmpFile = workspace.resolve(tmpName)
      .toFile();
    File grayFile = source
      .getTargetPath(ImageFormat2.GRAY_ORIG_PREMULTIPLIED)
      .toFile();
    if (tmpFile.exists()) {
     if (grayFile.exists()) {
      Files.delete(grayFile.toPath());
     }
     tmpFile.renameTo(grayFile);
     tmpName = source
       .getTempFileName(ImageFormat2.GRAY_Z_PREMULTIPLIED, strings[139], ImageFormat.JPG);
     tmpFile = workspace.resolve(tmpName)
       .toFile();
     destinationFile = source.getTargetPath(ImageFormat2.GRAY_Z_PREMULTIPLIED)
       .toFile();
     if (tmpFile.exists()) {
      if (destinationFile.exists()) {
       Files.delete(destinationFile.toPath());
      }
      tmpFile.renameTo(destinationFile);
      // As with depth, the gray image is re-saved next to the item under fileName plus a fixed
      // ending either when the Z temp file is missing or, when it exists, only if no directory is
      // set.
      if (src == null) {
       ImageSaver.save(ImageIO.read(grayFile), parentPath, fileName + strings[9], 0);
      }
     } else {
      ImageSaver.save(ImageIO.read(grayFile), parentPath, fileName + strings[9], 0);
     }
    }
    tmpName = source
      .getTempFileName(ImageFormat2.COLOR_ORIG_PREMULTIPLIED, strings[139], ImageFormat.JPG);
    tmpFile = workspace.resolve(tmpName)
      .toFile();
    File colorFile = source
      .getTargetPath(ImageFormat2.COLOR_ORIG_PREMULTIPLIED)
      .toFile();
    if (tmpFile.exists()) {
     if (colorFile.exists()) {
      Files.delete(colorFile.toPath());
     }
     tmpFile.renameTo(colorFile);
     tmpName = source
       .getTempFileName(ImageFormat2.COLOR_Z_PREMULTIPLIED, strings[139], ImageFormat.JPG);
     tmpFile = workspace.resolve(tmpName)
       .toFile();
     destinationFile = source.getTargetPath(ImageFormat2.COLOR_Z_PREMULTIPLIED)
       .toFile();
     if (tmpFile.exists()) {
      if (destinationFile.exists()) {
       Files.delete(destinationFile.toPath());
      }
      tmpFile.renameTo(destinationFile);
      if (src == null) {
       ImageSaver.save(ImageIO.read(colorFile), parentPath, fileName + strings[143], 0);
      }
     } else {
      ImageSaver.save(ImageIO.read(colorFile), parentPath, fileName + strings[143], 0);
     }
    }
    // Records image type, color space and a fixed status on the item once the files are in place.
    item.setProperty(strings[149], source.getImageType()
      .toString());
    item.setProperty(strings[77], source.getColorSpace()
      .toString());
    item.setProperty(strings[153], strings[12]);

    String message
      = originalName
      + strings[67]
      + DateFormatter.formatElapsed(startTime)
      + " ";
    Log.logger.debug(message);
    // With no consumer the success message only goes to the debug log, and the method returns
    // here.
    if (logConsumer == null) {
     return success;
    }
    logConsumer.accept(message);
    // When no directory is set, the success path also falls through to the message below, so both
    // messages are logged.
    if (src != null) {
     return success;
    }
   }
   String message = originalName + strings[20];
   Log.logger.debug(message);
   if (logConsumer != null) {
    logConsumer.accept(message);
   }
  } catch (Exception ex) {
   // Any failure, including IO errors from the deletes and image reads, is logged and turns the
   // result into false rather than propagating.
   Log.logger.error(strings[127] + originalName + strings[2]);
   Log.logger.error(ex.getStackTrace());
   success = false;
  }
  return success;
 }

 /**
  * Appends to the window's log area when it exists. The same entry also goes to the info log
  * unless the area exists and AppState.getDirectory() is non-null; before the area is built,
  * entries go only to the logger.
  */
 void log(String entry) {
  String src = AppState.getDirectory();
  if (logArea != null) {
   logArea.append(entry + "\n");
   logArea.repaint();
   if (src != null) {
    return;
   }
  }
  Log.logger.info(entry);
 }

 /**
  * The constructor already shows the window; main then replaces the constructor's EXIT_ON_CLOSE
  * with DISPOSE_ON_CLOSE. The file chooser is created only after construction, so it must not be
  * used before the first click.
  */
 public static void main(String[] args) {
  frame = new ImageRenamer();
  frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  frame.setVisible(true);
  fileChooser = new ExtendedFileChooser();
 }

 /**
  * Package-level accessors for code outside this class, which cannot read these fields through the
  * instance.
  */
 static JCheckBox getKeepRatioCheck(ImageRenamer renamer) {
  return renamer.keepRatioCheck;
 }

 static JTextField getSuffixField(ImageRenamer renamer) {
  return renamer.suffixField;
 }

 static {
  // Rebuilds the strings table from two packed texts. Each chunk is preceded by a one-character
  // length, except the first chunk of each text, whose length is the initial 8. Every character of
  // a chunk is XORed with the key combined with one of seven masks chosen by position modulo 7.
  // Example: the first character of a chunk uses 81 ^ 60 = 109 in the first text and 46 ^ 60 = 18
  // in the second.
  String[] decoded = new String[154];
  int count = 0;
  String packed = "\016\t\026eN$F]\005?\t\033m\027\007M\n\033`\002s\002\0042\030\027y\n61!n\034y\02107'\006)\005\033e\001q\004 \005\0243\002\002\002\b\016\t\026eN$F_\0052\013\bh\027\0066\013\bf\031K\b\016\t\026eN$F]\004\031\036\017l\006>\031\034o\007n\006M\005\016l\003e\f#\r\027lNp\017\001\030\037{T\005.\000\037h\034\030.\004\025f\035sF\031\004\037)\035y\023\037\017\037)\by\n\t\t\b\b\016\t\026eN$F_\005>\005\000lT\bM\037\021`\036f\003\t\b61!n\034y\0210\026 \r\016j\006\u007f\b\nL\016a\0136\000\004\000\037zNy\000M\b\016\t\026eN$F\\\n\001\003\035f=b\024\004\002\035\b\016\t\026eN$F\\\004MAD)\b\016\t\026eN&F^\021\016\t\024}\013d1\004\002\036f\031B\017\031\000\037\0138\002\027h\032u\016\b\b@)\b\016\t\026eN'F^\b\016\t\026eN&F\\\006?\t\t`\024s\n61!T5K=07'\007>\004\033{\036s\b\025\016\t\026eN&F]@\035h\036z\003\013\030Zy\033e\016\00661!T5K\016\016\t\026eN'F\\@\035{\001a\036\016\016\t\026eN&F]@\035{\001a\036\b\016\t\026eN&F]\b\016\t\026eN'F_\023,\000\026)\007b\003\000\037Zy\034y\005\b\037\tl\n\013>\017\033g\000\u007f\b\nBT'\b\016\t\026eN&F\\\0066\013\bf\031K\rH\bZf\b6C\tL\036f\000s\r\016\t\026eN&F]@\035{\001a\b\016\t\026eN&F]\004 \r\0023\022\016\t\026eN&F\\LH)_:\001\037\003\rq )\036\025yNwF\013\003\026m\013dF\005\t\blNy\024M\017\022f\001e\003M\003\024l\016\016\t\026eN'F^@\035{\001a\036\016\016\t\026eN&FY@\035{\001a\036\b\016\t\026eN&F]\003\002\n\034\f,\034\ne\0276\000\004\000\016l\034\016\016\t\026eN&F_@\035{\001a\036\b\004\002\tl\032eFX\t/\036\025~\035sHCB\b \r\016j\006s\002M\0042\003\017}\00261\005 \r\016j\006\b61!T5K=0/\016\003\027'\004b\007\031\030\025f@f\n\f\nTh\002c\013\004\002\023|\0038'\001\031\027`\000\u007f\023\000 \025f\005W\b\t*\037l\002\00261\006*\r\027d\017,\016M\034\bf\rs\025\036\t\036)\007xF\007=\036\037\u007f\007s\021\00461!T\024#\003Z`\003w\001\bL\tf\033d\005\bL\034f\0346\b\016\t\026eN%F_\b\016\t\026eN&F]\n61!n\034y\02107'\b\016\t\026eN&F_\007$\030\037d\035,F\f\016\t\026eN&F]LH)_\n\016\003\026f\034E\026\f\017\037\r\016\t\026eN&F^@\035{\001a\b\016\t\026eN&F_\0066\013\bf\031K\021\017\r\031b\td\t\030\002\036Y\017b\022\b\036\024\b\016\t\026eN&F^\020\031\t\002}/x\022\004-\026`\017e\017\003\013\b\016\t\026eN%F\\\0066\013\bf\031K\007 \r\016j\006,F\031+\005\026l\0356\007\037\tZd\017b\005\005\t\036)\foF\003\r\027l\030.\004\025f\035sF\031\004\037)\001c\022\035\031\016)\by\n\t\t\b\b\016\t\026eN$F^\016\016\t\026eN&F\\@\035{\001a\036\b\016\t\026eN&F]\b\016\t\026eN&F_\b\016\t\026eN&FY\b\016\t\026eN$F\\\002\002\002\r$\001\033n\01364\b\002\033d\013d\020\032\005\024m\001a\"\b\017\025{\017b\017\002\002\b\016\t\026eN'F\\\006)\005\033e\001q\016\"\031\016y\033bF\013\003\026m\013d\\\b\016\t\026eN$FY\017)\005\033e\001qF= ;@ 6W_\b61!T5K=0\r&\t\037yNb\016\bL\024h\003s\016\016\t\026eN&F\\@\035{\001a\036\01661!T5K=\n\036\025~3M;\00461!T\026=\036\025j\013e\025\004\002\035)\007x\022\b\036\b|\036b\003\t\r \005\024`\003c\013M\b\037y\032~";
  int packedLength = packed.length();
  char chunkLength = '\b';
  int position = -1;
  int key = 81;
  boolean secondPart = false;
  // each chunk is prefixed by its length and xor-masked
  while (true) {
   // position points at the length character, so the pre-increment skips it and the substring
   // covers exactly chunkLength characters of data.
   char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
   int index = 0;
   do {
    int mask;
    switch (index % 7) {
     case 0:
      mask = 60;
      break;
     case 1:
      mask = 61;
      break;
     case 2:
      mask = 43;
      break;
     case 3:
      mask = 88;
      break;
     case 4:
      mask = 63;
      break;
     case 5:
      mask = 71;
      break;
     default:
      mask = 55;
      break;
    }
    chars[index] = (char) (chars[index] ^ (key ^ mask));
    index++;
   } while (index < chars.length);
   // Entries are stored in the order they are decoded, so the indices used throughout the class
   // depend on the chunk order.
   decoded[count++] = new String(chars).intern();
   // After a chunk, position lands on the next length character; running past the end means this
   // text is used up.
   if ((position += chunkLength) < packedLength) {
    chunkLength = packed.charAt(position);
   } else if (!secondPart) {
    secondPart = true;
    packed = "qvi\0321Y9\"\b[g`\033bS9\"\025Yv`\0061\035qw3d\005a\fzf3w\027e\000v\017Tfi\0321\031k}p`\005b\000wu\002}}\tPaj\001b\f7<=\021\u007frf%e\020uw@f\004~\005uPrw\bCfd\032x\035`(\002IN\rYv`\0061\b9prf\035d\031\005Agd\004e\004Wkl\002\017q|k\002c\006uFv}\002W\006wf\bqvi\0321Y9\"\016A|p\004r\f9t|i\022t\033#\bqvi\0321[9 \fqvi\0321X9\"37V \013Baj\025t\032j{}bV\n_|k\031b\031xqva\bIN^+J4BO\006Apd\032tS\0062dl\002yI\r_r}\037|\034t2w`\006e\001\016qvi\0321Y9 ?b\004~\036a\006Itw\031f4\b{}v\023e\0329'\022[}f\032d\r|2`p\024w\006uvvw\005\006Itw\031f4\004SwaL\004Mgh\006\bqvi\0321Z9\"\005S\u007fu\036p\004IN^+\006Mpj\032~\033\016qvi\0321X9&?b\004~\036a\016=zf\031\u007f\0326scuXa\007~\016qvi\0321X9\"?b\004~\036a\bqvi\0321X9\"\016qvi\0321X9#?b\004~\036a\t{~d\021t=`bv\002[A\006IN^+J4\007Mqd\025z\034i\tbaj\025t\032jww";
    packedLength = packed.length();
    chunkLength = '\b';
    position = -1;
    key = 46;
   } else {
    break;
   }
  }
  // The derived constants below read from the table, so they must be assigned after it is filled.
  strings = decoded;
  prefix = strings[150];
  baseText = strings[1];
  imageFilter = new ImageFileFilter();
  executor = Executors.newFixedThreadPool(1);
 }
}
