/*
 * Main Swing window that gathers scan files into a page table, gives each page an output name from
 * the numbering options, flags clashing names and positions, and exports the pages one after
 * another. Files come in through the folder button or a drop on the content pane, pass through
 * addFile into FilePage rows, and then a background cleanup worker runs; when it finishes,
 * onBatchDone re-runs the duplicate checks. Pressing start runs startPageProcessing, and each
 * FileExportTask calls processNextPage when it finishes, so the pages form a chain of tasks. That
 * chain shares currentIndex, currentPage, processTask and outputPath. All display text and layout
 * constraints are read from the _s table, which the static initializer fills before any instance
 * exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainWindow6
{
 JFrame frame;
 private SettingsDialog helpDialog = null;
 PageTablePanel pageTable;
 private ProgressPanel progressBar;
 private JTextField outputPathField;
 private JLabel statusLabel;
 private ToggleIconButton startButton;
 /**
  * Start folder for the multi-file chooser; it is set on first use to the first entry of the first
  * file-system root.
  */
 private File lastDirectory = null;
 /**
  * Export folder shared by addFile, scanDirectory, resolveOutputPath and the export chain; it is
  * reset to null when the table empties so the next added file can choose it again.
  */
 private Path outputPath = null;
 private JButton browseButton;
 private FileExportTask processTask;
 /**
  * Zero-based row of the page now exporting; startPageProcessing resets it and each
  * processNextPage call advances it.
  */
 private int currentIndex = 0;
 private Page currentPage;
 private IconButton removeButton;
 private JCheckBox fallbackCheck;
 private JCheckBox firstCheck;
 private JCheckBox secondCheck;
 private JCheckBox thirdCheck;
 private JSpinner startSpinner;
 private JLabel hintLabel;
 private IconButton clearButton;
 private JButton checkButton;
 static Border emptyBorder;
private JCheckBox reverseCheck;
private JTextField suffixField;
private JRadioButton ascendingRadio;
private JRadioButton descendingRadio;
 /**
  * Holds whatever setStrings last stored; the export and cancel paths only check whether it is
  * null.
  */
 private static String[] stringCache;

 
 public static void main(String[] args) 
 {     
  // Builds the window on the event dispatch thread, as Swing requires for component creation.
  EventQueue.invokeLater(new MainWindowStarter());
 }

 /**
  * Turns the remove button on only while rows are selected, and picks one of three tooltips: a
  * count-based text for more than one row, a single-row text, or a text for no selection.
  */
 public void updateRemoveState(JTable table)
 {
  removeButton.setEnabled(false);
  if(table.getSelectedRows().length > 0)
  {
   removeButton.setEnabled(true);
   if(table.getSelectedRows().length > 1)
    removeButton.setToolTipText(_s[86] + table.getSelectedRows().length + _s[103]);
   else
    removeButton.setToolTipText(_s[48]);
   return;
  }
  removeButton.setToolTipText(_s[98]);
}
/**
 * Deletes every selected row; the table selection listener normally disables the button again, and
 * the button is disabled here at the start as well.
 */
public void removeSelectedRows()
{
  removeButton.setEnabled(false);
  int[] rows = pageTable.getTable().getSelectedRows();
  int n = 0;
  if (pageTable.getTable().getSelectedRows().length > 0)
  {
   // JTable reports selected rows in ascending order, and each removal moves later rows up one
   // place, so the n earlier removals are subtracted; selection {2, 5} removes row 2 and then row
   // 4, which was row 5.
   for (int i : rows)
   {
    pageTable.removeRow(i - n);
    n++;
   }
  }
  // With no rows left the export folder is forgotten, so the next file added sets it from its own
  // folder.
  if (pageTable.getTable().getRowCount() == 0)
  {
   outputPath = null;
  }
} 
 /**
  * Create the application.
  */
 public MainWindow6()
 {
  
         try
         {
             // The look and feel has to be set before any component is built, or the components
             // keep the default one; a failure is only logged, and the window opens with the
             // default look.
             UIManager.setLookAndFeel(_s[35]);
         } catch (Exception e)
         {
             Log.logger.debug(Log.format(e));
         }
  frame = new JFrame( );
 
  frame.setTitle(_s[32]);
  frame.setBounds(100, 100, 874, 607);
  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
 
  // MigLayout takes layout, column and row constraints, and every constraint string here comes
  // from the _s table.
  frame.getContentPane().setLayout(new MigLayout("", _s[47], _s[66]));
  
  JPanel panel_1 = new JPanel();
  frame.getContentPane().add(panel_1, _s[10]);
  panel_1.setLayout(new MigLayout(_s[13], _s[15], _s[16]));
  
  JPanel panel_2 = new JPanel();
  frame.getContentPane().add(panel_2, _s[19]);
  panel_2.setLayout(new MigLayout(_s[43], _s[25], _s[49]));
  
  // The button starts disabled, so its folder-scan handler runs only once the button is enabled
  // elsewhere.
  IconButton openFolderButton = new IconButton("", _s[83], 32, _s[84]);
  openFolderButton.setEnabled(false);
  openFolderButton.addActionListener(((e) -> 
  {
   // The folder dialog opens at the directory held by the system property named in the table, and
   // scanDirectory is only called when the user approves a folder.
   Path path = chooseFolder(Paths.get(System.getProperty(_s[72])));
   if (path != null)
   {
    scanDirectory(path, _s[23]);
   }
  }));
  
  panel_2.add(openFolderButton, _s[53]);
  
  JButton openFileButton = new IconButton("", _s[70], 32, _s[92]);
  openFileButton.setEnabled(false);
  
 
  panel_2.add(openFileButton, _s[73]);
  
  removeButton = new IconButton("", _s[89], 32, _s[108]);
  removeButton.addActionListener(((e) -> removeSelectedRows()));
  removeButton.setEnabled(false);
  
 
  panel_2.add(removeButton, _s[14]);
  
  // helpDialog is assigned at the end of this constructor, so by the time this button can be
  // clicked it is no longer null.
  JButton stateButton = new IconButton("", _s[113], 32, _s[90]);
  stateButton.addActionListener(((e) -> 
  {
   helpDialog.setVisible(true);
  }));
  
  panel_2.add(stateButton, _s[0]);
  clearButton = new IconButton("", _s[61], 32, _s[8]);
  // Clearing the table also forgets outputPath, for the same reason as in removeSelectedRows.
  clearButton.addActionListener(((e) -> 
  {
   pageTable.removeAllRows();
   outputPath = null;
  }));
  
  checkButton = new IconButton("", _s[64], 32, _s[18]);
  checkButton.addActionListener(((e) -> 
  {
   refreshDuplicates();
  }));
  
  panel_2.add(checkButton, _s[20]);
  panel_2.add(clearButton, _s[65]);
  
  JPanel panel_3 = new JPanel();
  panel_3.setLayout(new MigLayout(_s[43], _s[94], _s[62]));
  
  JPanel panel_4 = new JPanel();
  frame.getContentPane().add(panel_4, _s[29]);
  panel_4.setLayout(new MigLayout(_s[43], _s[50], _s[22]));
  pageTable = new PageTablePanel();
  // SelectionListener2 receives this window, so selection changes can reach methods such as
  // updateRemoveState.
  pageTable.getTable().getSelectionModel().addListSelectionListener(new SelectionListener2(this));
  JScrollPane scrollPane = new JScrollPane(pageTable.getTable());
  scrollPane.setViewportView(pageTable.getTable());

  // The path, extension, id and state columns stay in the model for lookups but are hidden from
  // the view.
  pageTable.hideColumn(Column.FILEPATH.getIndex());
  pageTable.hideColumn(Column.FILEEXT.getIndex());
  pageTable.hideColumn(Column.ID.getIndex());
  pageTable.hideColumn(Column.STATE.getIndex());
  pageTable.getTable().getColumnModel().getColumn(Column.FILETYPE.getIndex()).setPreferredWidth(40);
  pageTable.getTable().getColumnModel().getColumn(Column.FILETYPE.getIndex()).setMaxWidth(40);
  pageTable.getTable().getColumnModel().getColumn(Column.FILENAME.getIndex()).setPreferredWidth(100);
  pageTable.getTable().getColumnModel().getColumn(Column.FILENAME.getIndex()).setMaxWidth(400);
  
  
  pageTable.getTable().getColumnModel().getColumn(Column.STATUS.getIndex()).setPreferredWidth(150);
  pageTable.getTable().getColumnModel().getColumn(Column.STATUS.getIndex()).setMaxWidth(400);
  pageTable.getTable().getColumnModel().getColumn(Column.COMMENT.getIndex()).setPreferredWidth(150);
  panel_4.add(scrollPane, _s[45]);
  
  JButton btnNewButton_5 = new JButton("");
  btnNewButton_5.setEnabled(false);
  btnNewButton_5.addActionListener(((e) -> 
  {

  }));
  
  frame.getContentPane().add(btnNewButton_5, _s[105]);

  JPanel panel = new JPanel();
  panel.setBorder(
          new TitledBorder(UIManager.getBorder(_s[12]), _s[114], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
  panel_3.add(panel, _s[91]);
  panel.setLayout(new MigLayout(_s[43], _s[104], _s[40]));
  
   
  // Every naming control calls updateOptionCheckboxes, which rebuilds all output names, so any
  // option change renames every row at once.
  fallbackCheck = new JCheckBox(_s[54]);
  fallbackCheck.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  panel.add(fallbackCheck, _s[95]);

   
  firstCheck = new JCheckBox(_s[59]);
  firstCheck.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  // Only firstCheck starts selected, so with the default options the fallback box stays enabled.
  firstCheck.setSelected(true);
  panel.add(firstCheck, _s[85]);

   
  secondCheck = new JCheckBox(_s[107]);
  secondCheck.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  panel.add(secondCheck, _s[51]);

   
  thirdCheck = new JCheckBox(_s[46]);
  thirdCheck.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  panel.add(thirdCheck, _s[6]);
  

  startSpinner = new JSpinner();
  panel.add(startSpinner, _s[74]);
  // Start numbers run from 1 to 1000 in steps of 1, with 1 as the default; the first row's index
  // equals this value.
  startSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
  startSpinner.addChangeListener(new SpinnerListener(this));
  reverseCheck = new JCheckBox(_s[27]);
  reverseCheck.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  panel.add(reverseCheck, _s[24]);

  ascendingRadio = new JRadioButton(_s[88]);
  ascendingRadio.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  ascendingRadio.setSelected(true);
  panel.add(ascendingRadio, _s[77]);

  descendingRadio = new JRadioButton(_s[112]);
  descendingRadio.addActionListener(((e) -> 
  {
   updateOptionCheckboxes();
  }));
  
  panel.add(descendingRadio, _s[82]);
  

  suffixField = new JTextField();
  // Edits to the suffix reach this window through KeyHandler2, since the suffix is part of every
  // built name.
  suffixField.addKeyListener(new KeyHandler2(this));
  suffixField.setHorizontalAlignment(SwingConstants.RIGHT);
  suffixField.setText(_s[99]);
  panel.add(suffixField, _s[106]);
  suffixField.setColumns(10);

  panel_3.add(new JLabel(_s[38]), _s[42]);
 

  frame.getContentPane().add(panel_3, _s[81]);
  
  outputPathField = new JTextField();
  panel_3.add(outputPathField, _s[87]);
  outputPathField.setColumns(10);
  
  browseButton = new JButton(_s[11]);
  // The text becomes the chosen folder resolved with a table entry, or stays empty when
  // resolveOutputPath returns null.
  browseButton.addActionListener(((e) -> 
  {
   Path path = resolveOutputPath();
   outputPathField.setText(path == null ? "" : path.resolve(_s[76]).toString());
  }));
  
  panel_3.add(browseButton, _s[30]);


  JPanel panel_5 = new JPanel();
  frame.getContentPane().add(panel_5, _s[31]);
  panel_5.setLayout(new MigLayout(_s[43], _s[97], _s[33]));
  
  statusLabel = new JLabel(_s[67]);
  panel_5.add(statusLabel, _s[26]);
  
  startButton = new ToggleIconButton(_s[17], _s[109], 32, _s[37]);
  startButton.setText(_s[102]);

  panel_5.add(startButton, _s[55]);
  startButton.setFont(new Font(_s[3], Font.BOLD, 11));
  // The toggle has already flipped when this listener runs, so "not selected" means the user
  // stopped a running export; processing restarts only when the string cache is null.
  startButton.addActionListener(((e) -> 
  {
      String[] strings = getStrings();
   if (!startButton.isSelected())
   {
    cancelProcessing();
    if (strings != null)
    {
     return;
    }
   }
   startPageProcessing();
  }));

  // A drop on the content pane is passed to DropListener together with this window.
  new FileDropTarget(frame.getContentPane(), new DropListener(this));
  progressBar = new ProgressPanel(false);
  progressBar.configure(true, false, false, "", 0);
  panel_5.add(progressBar, _s[111]);
  hintLabel = new JLabel(_s[68]);
  hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  hintLabel.setVisible(false);
  panel_5.add(hintLabel, _s[75]);

      // The settings dialog is built last and shares the frame as its owner; its settings feed the
      // cleanup worker and the E57 analysis.
      this.helpDialog = new SettingsDialog(frame);

 }
 /**
  * Opens a multi-select file dialog filtered by one extension and returns the approved files, or
  * null on cancel.
  */
 private static File[] chooseFiles(File dir, String desc, String ext)
 {
  File[] result = null;
  JFileChooser chooser = new JFileChooser(dir);
  chooser.setDialogType(JFileChooser.OPEN_DIALOG);

  // Runs a named action from the chooser's action map with a null event before the dialog shows,
  // which changes the chooser's initial view.
  chooser.getActionMap().get(_s[5]).actionPerformed(null);
  chooser.setMultiSelectionEnabled(true);
  chooser.setFileFilter(new ExtensionFileFilter(desc, ext));
  // The chooser is its own parent component here, so the dialog is not centred on the main frame.
  int returnVal = chooser.showOpenDialog(chooser);
  if (returnVal == JFileChooser.APPROVE_OPTION)
  {
   result = chooser.getSelectedFiles();
  }
  return result;
 }
 

 /**
  * If none of the three naming parts is selected, the fallback box is forced on and locked, so a
  * name never lacks all parts; it stays editable only when the string cache is null.
  */
 public void updateOptionCheckboxes()
 {

         String[] strings = getStrings();
         if (!firstCheck.isSelected() && !secondCheck.isSelected() && !thirdCheck.isSelected())
         {
             fallbackCheck.setSelected(true);
             fallbackCheck.setEnabled(false);
             if (strings == null)
             {
                 fallbackCheck.setEnabled(true);
             }
         } else
         {
             fallbackCheck.setEnabled(true);
         }
         refreshRows();

 }

 /**
  * Rebuilds every page's index and output name from the current options, then re-runs the
  * duplicate checks, since a rename can create or remove a clash.
  */
 public void refreshRows()
 {
         int start = (int) startSpinner.getValue();
         for (int i = 0; i < pageTable.getPageCount(); i++)
         {
             FilePage page = (FilePage) pageTable.getPage(i);
             // Indices run on from the spinner: with start 5, row 0 gets 5 and row 3 gets 8.
             int index = start + i;

             int order = 0;
             // order is 0 when reverse is off, -1 when reverse and ascending are on, and 1 when
             // reverse is on with ascending off.
             if (reverseCheck.isSelected())
             {
                 order = ascendingRadio.isSelected() ? -1 : 1;
             }

             String name = page.buildName(index, fallbackCheck.isSelected(), firstCheck.isSelected(),
                     secondCheck.isSelected(), thirdCheck.isSelected(), order, suffixField.getText());

             page.setIndex(index);
             page.setPageName(name);
         }

         refreshDuplicates();
         // clearRows runs after the page objects change and after the duplicate states are set.
         pageTable.clearRows();
 }

 /**
  * Names are checked before positions; only the name check decides whether the start button is
  * enabled.
  */
 private void refreshDuplicates()
 {
  markDuplicateNames();
  markDuplicatePositions();
 }

 /**
  * The argument means "processing is running": true disables the path field, browse, clear and
  * check controls, and false enables them again.
  */
 public void setControlsEnabled(boolean enabled)
 {
  outputPathField.setEnabled(!enabled);
  outputPathField.setEditable(!enabled);
  browseButton.setEnabled(!enabled);
  clearButton.setEnabled(!enabled);
  checkButton.setEnabled(!enabled);
 }

 /**
  * Shows a folder-only dialog at path; if the approved selection does not exist, its parent folder
  * is returned, and cancel returns null.
  */
 private Path chooseFolder(Path path)
    {
        File chosen = null;
        File dir = path.toFile();
        ThemedFileChooser chooser = new ThemedFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(dir);

        chooser.setDialogTitle(Localizer.get(_s[96]));
        chooser.setApproveButtonText(_s[4]);
         if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
         {
             if (chooser.getSelectedFile() != null)
             {
                 chosen = chooser.getSelectedFile().exists() ? chooser.getSelectedFile()
                         : new File(chooser.getSelectedFile().getParent());
             }
         }
         // The chooser is emptied and hidden after use, and a fresh one is built on each call.
         chooser.removeAll();
         chooser.setVisible(false);
         return (chosen == null) ? null : chosen.toPath();
    }

 private File[] selectImageFiles()
 {
  if (lastDirectory == null)
  {
   // getRoots()[0].listFiles()[0] throws if the first root cannot be listed or has no entries.
   lastDirectory = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
  }
  return chooseFiles(lastDirectory, _s[110], _s[80]);
 }

 /**
  * Stores the field text as outputPath, then lets the user pick a folder; the picked folder is
  * returned as an absolute path, and on cancel the typed path is returned as given.
  */
 private Path resolveOutputPath()
 {
  outputPath = Paths.get(outputPathField.getText());
  Path ret = outputPath;
  Path path = chooseFolder(outputPath);
  if (path != null)
  {
   ret = path.toAbsolutePath();
  }
  return ret;
 }

 public void addFiles(File[] images)
 {
  // New pages are numbered after the current rows: with 4 pages and start 1 the first new page
  // gets index 5.
  int count = pageTable.getPageCount() + (Integer) startSpinner.getValue();

         int counter = 0;
         for (File f : images)
         {
             // addFile returns how many pages it added, so pages from later files follow on
             // without gaps or overlap.
             counter += addFile(f, count + counter);
         }
         // The cleanup worker runs after each batch, even when no file added a page.
         startBatchProcessing();
 }

 /**
  * Adds the pages for one file, starting at index, and returns how many rows it created; 0 is
  * returned for a missing file or an extension that matches none of the three types.
  */
 private int addFile(File f, int index)
 {
         int counter = 0;
         if (f.exists())
         {
             String name = FilenameUtils.getBaseName(f.getName());
             String ext = FilenameUtils.getExtension(f.getName());

             FileState type = FileState.UNDEFINED;
             // The three checks are independent and ignore case, so an extension is matched
             // against each entry.
             if (ext.equalsIgnoreCase(_s[1]))
             {
                 type = FileState.PTX;
             }
             if (ext.equalsIgnoreCase(_s[7]))
             {
                 type = FileState.PANO;
             }
             if (ext.equalsIgnoreCase(_s[2]))
             {
                 type = FileState.E57RGBBW;
             }
             if (type != FileState.UNDEFINED)
             {
                 String pageName = name;

                 Path dir = f.toPath().getParent().toAbsolutePath();

                 // The first accepted file picks the export folder as a table-named child of its
                 // own folder, and later files keep that choice.
                 if (outputPath == null)
                 {
                     outputPath = dir.resolve(_s[28]);
                     outputPathField.setText(outputPath.toString());
                 }
                 // Puts the field back in step with outputPath when the two differ, compared
                 // ignoring case.
                 if (!outputPathField.getText().equalsIgnoreCase(outputPath.toString()))
                 {
                     outputPathField.setText(outputPath.toString());
                 }
                 // Rows are only created for E57RGBBW files, one FilePage per layer returned by
                 // the diagnostics; the PTX and PANO branches above only set up the output folder.
                 if (type == FileState.E57RGBBW)
                 {
                     // The same settings flag goes to the analysis and to every page, so the
                     // layers and pages agree on the mode.
                     boolean alternate = helpDialog.getSettings().flag;
                     CliDiagnostics diag = Diagnostics.analyze(f, alternate);
                     for (LayerConfig layer : diag.getLayers())
                     {
                         FilePage page = new FilePage(pageTable, f, layer.getScan(), pageName, index + counter, alternate);

                         int offset = 0;
                         offset += counter;

                         int order = 0;
                         if (reverseCheck.isSelected())
                         {
                             order = ascendingRadio.isSelected() ? -1 : 1;
                         }

                         // Each layer uses the same numbering rule as refreshRows; a file with
                         // three layers at index 7 gives pages 7, 8 and 9.
                         pageName = page.buildName(index + offset, fallbackCheck.isSelected(), firstCheck.isSelected(),
                                 secondCheck.isSelected(), thirdCheck.isSelected(), order, suffixField.getText());
                         page.setIndex(index + offset);
                         page.setPageName(pageName);
                         pageTable.updatePageRow(page);
                         counter++;
                     }
                 }
             }
         }
         return counter;
 }

 /**
  * Walks dir recursively with a glob collector, then adds every matched file in the collector's
  * order; a walk failure is logged at debug level and adds nothing.
  */
 private void scanDirectory(Path dir, String glob)
 {
  try
  {
   dir = dir.toAbsolutePath();
   // A glob that lacks the table's leading pattern gets a prefix, so one pattern can match at any
   // depth of the walk.
   if (!glob.startsWith(_s[101]))
   {
    glob = _s[100] + glob;
   }
   LoggingGlobCollector collector = new LoggingGlobCollector(glob);

   Files.walkFileTree(dir, collector);
   // finish runs after the walk and before matchedPaths is read.
   collector.finish();

   // The export folder is reloaded from the field before the files are added, so addFile compares
   // against the path the user typed.
   outputPath = Paths.get(outputPathField.getText());
   int count = (Integer) startSpinner.getValue() + pageTable.getPageCount();
   int counter = 0;
             for (String path : collector.matchedPaths)
             {
                 counter += addFile(new File(path), count + counter);
             }
  

   startBatchProcessing();

  } catch (IOException e)
  {
      Log.logger.debug(Log.format(e));
  }
 }

 /**
  * Marks each page as DUPLICATENAME when findPage, given its key, the output-name column and the
  * page itself, returns another page; a page with no match leaves DUPLICATENAME for READY.
  */
 private void markDuplicateNames()
 {
         int count = 0;
         for (int i = 0; i < pageTable.getPageCount(); i++)
         {
             Page page1 = pageTable.getPage(i);
             Page page2 = pageTable.findPage(page1.getKey(), Column.OUTPUTNAME.getIndex(), page1);
             if (page2 != null)
             {
                 count++;
                 // Both pages of a pair are marked, so the second one keeps the mark when its own
                 // turn comes.
                 if (page1.getState() != ItemState.DUPLICATENAME.getValue())
                 {
                     page1.setState(ItemState.DUPLICATENAME.getValue());
                 }
                 if (page2.getState() != ItemState.DUPLICATENAME.getValue())
                 {
                     page2.setState(ItemState.DUPLICATENAME.getValue());
                 }
             } else
             {
                 if (page1.getState() == ItemState.DUPLICATENAME.getValue())
                 {
                     page1.setState(ItemState.READY.getValue());
                 }
             }
         }

         // Any name clash disables start, and the button comes back only when a later check finds
         // no clash.
         if (count > 0)
         {
             startButton.setEnabled(false);
         } else
         {
             startButton.setEnabled(true);
         }

 }

 /**
  * Clears the old position marks, then marks the second page of each position match and selects
  * every marked row; unlike name clashes, these do not block start.
  */
 private void markDuplicatePositions()
 {
         int count = 0;

         // The reset has to run first, or positions that no longer clash would stay marked.
         for (int i = 0; i < pageTable.getPageCount(); i++)
         {
             Page page = pageTable.getPage(i);

             if (page.getState() == ItemState.DUPLICATEPOSITION.getValue())
             {
                 page.setState(ItemState.READY.getValue());
             }
         }

         for (int i = 0; i < pageTable.getPageCount(); i++)
         {
             Page page1 = pageTable.getPage(i);
             String path = page1.getPosition();

             // Pages whose position equals the table's marker value are skipped, and so are pages
             // already marked as a match's second page, so a pair is not marked from both sides;
             // the first page of a pair is therefore never marked.
             if (path.equals(_s[52]) || page1.getState() == ItemState.DUPLICATEPOSITION.getValue())
             {
                 continue;
             }
             Page page2 = pageTable.findPage(path, Column.POSITION.getIndex(), page1);
             if (page2 != null)
             {
                 count++;

                 if (page2.getState() != ItemState.DUPLICATEPOSITION.getValue())
                 {
                     page2.setState(ItemState.DUPLICATEPOSITION.getValue());
                 }
             }
         }

         if (count > 0)
         {
             // Selecting the marked rows replaces the user's selection, which also updates the
             // remove button through the selection listener.
             pageTable.getTable().clearSelection();
             for (int i = 0; i < pageTable.getPageCount(); i++)
             {
                 Page page = pageTable.getPage(i);
                 if (page.getState() == ItemState.DUPLICATEPOSITION.getValue())
                 {
                     pageTable.getTable().addRowSelectionInterval(i, i);
                 }
             }
         }
 }

 /**
  * Shows a wait cursor and locks start while UndefinedCleanupWorker runs with the dialog's
  * settings; progressBar listens for the worker's property changes.
  */
 private void startBatchProcessing()
 {
  frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  startButton.setEnabled(false);
  startButton.setText(_s[56]);
  UndefinedCleanupWorker worker = new UndefinedCleanupWorker(helpDialog.getSettings(), pageTable,
   progressBar);
  worker.addPropertyChangeListener(progressBar);
  // The done callback gets a newly built Settings, not the dialog's object.
  Settings copy = new Settings();
  worker.setOnDone(() -> onBatchDone(copy));
  worker.execute();
 }

 /**
  * Called when the cleanup worker is done: it redraws the rows, re-runs the duplicate checks,
  * shows the page count and restores the cursor; start is re-enabled here and may be disabled
  * again by the name check above.
  */
 private void onBatchDone(Settings settings)
 {
  System.out.println(_s[63]);
  pageTable.clearRows();
  refreshDuplicates();
  String status = _s[34] + pageTable.getPageCount();
  statusLabel.setText(status);
  frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  startButton.setEnabled(true);
  startButton.setText(_s[36]);

 }

 /**
  * Begins an export run with the first row; each task's finish callback calls processNextPage,
  * which continues the chain.
  */
 private void startPageProcessing()
 {
  setControlsEnabled(true);
  hintLabel.setVisible(true);
  outputPath = Paths.get(outputPathField.getText());
         String[] strings = getStrings();
         
         // The log folder is the folder that holds the running code source; each occurrence of a
         // table entry in the path is replaced by a space, then the last separator is cut off to
         // get the parent.
         String jarPath = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath();
  jarPath = jarPath.replace(_s[57], " ");
  Path logfile = Paths.get(jarPath.substring(0, jarPath.lastIndexOf(File.separator))).resolve(_s[79]);
  Log.setDirectory(logfile);
  

  
  startButton.setEnabled(false);
  startButton.setText(_s[39]);
  URL url = getClass().getClassLoader().getResource(_s[41]);
  startButton.setIcon(IconLoader2.load(url, 32));
  startButton.setRolloverIcon(IconLoader2.load(url, 38));

  
  // The run always starts at row 0, whatever is selected; a table with no rows makes getPage fail
  // here.
  currentIndex = 0;
  progressBar.setProgressValue(0);
  currentPage = pageTable.getPage(currentIndex);
  String text = _s[58] + (currentIndex + 1) + _s[93] + pageTable.getPageCount();
  statusLabel.setText(text);
         boolean created = true;
         // A missing folder is created with its parents; when that fails the status shows the
         // path, and the run stops only when the string cache is non-null.
         if (!outputPath.toFile().exists())
         {
             created = outputPath.toFile().mkdirs();
         }
         if (!created)
         {
             statusLabel.setText(_s[116] + outputPath.toString());
             if (strings != null)
             {
                 return;
             }
         }

         // The task reports to the page's own listener, and when it ends it calls processNextPage
         // with a fresh Settings.
         processTask = new FileExportTask(currentPage, currentPage.getListener(), outputPath);
         processTask.addPropertyChangeListener(currentPage.getListener());
         FileExportTask task = processTask;
         task.appendLine(_s[115] + currentPage.getLabel().toString() + _s[21] + outputPath, outputPath);

         final Settings copy = new Settings();
         processTask.setOnFinished(() -> processNextPage(copy));
         processTask.execute();
 }


 /**
  * Finishes the current page and starts the next one while the toggle stays selected; when it
  * stops, it resets the controls, icon, cursor and status.
  */
 public void processNextPage(Settings settings)
 {
         String[] strings = getStrings();

         // Any positive state counts as finished and is set to 100, while zero and negative states
         // are kept.
         if (currentPage != null && currentPage.getState() > 0)
         {
             currentPage.setState(100);
         }
         pageTable.clearRows();
         if (startButton.isSelected())
         {
             currentIndex++;
             // Progress is the share of rows done: at currentIndex 3 of 10 pages it shows 30.
             int count = (int) (100.0F * currentIndex / pageTable.getPageCount());
             progressBar.setProgressValue(count);
             currentPage = pageTable.getPage(currentIndex);
             // A null string cache drops the next page, which ends the run after this step.
             if (strings == null)
             {
                 currentPage = null;
             }

         } else
         {
             currentPage = null;
         }

         if (currentPage != null)
         {
             String text = _s[60] + (currentIndex + 1) + _s[78] + pageTable.getPageCount();
             statusLabel.setText(text);

             if (processTask != null)
             {
                 processTask = null;
             }
             // Later pages get the export folder only while the path field is visible; otherwise
             // the task receives null.
             Path target = null;
             if (outputPathField.isVisible())
             {
                 target = this.outputPath;
             }
             processTask = new FileExportTask(currentPage, currentPage.getListener(), target);
             processTask.addPropertyChangeListener(currentPage.getListener());
             final Settings copy = new Settings();
             processTask.setOnFinished(() -> processNextPage(copy));
             processTask.execute();

             // With a non-null cache the method returns here, and the reset below runs later, when
             // the next call finds no further page.
             if (strings != null)
             {
                 pageTable.clearRows();
                 return;
             }
         }

  System.out.println(_s[44]);
  setControlsEnabled(false);
  startButton.setEnabled(true);
  startButton.setSelected(false);
  startButton.setText(_s[71]);
  URL url = getClass().getClassLoader().getResource(_s[69]);
  startButton.setIcon(IconLoader2.load(url, 32));
  startButton.setRolloverIcon(IconLoader2.load(url, 38));
  frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  String status = _s[9];
  statusLabel.setText(status);

  pageTable.clearRows();

 }

 /**
  * Cancels the running export task and lets it interrupt its thread.
  */
 public void cancelProcessing()
 {
  processTask.cancel(true);
 }
 
 /**
  * Replaces the shared string array seen by every window instance.
  */
 public static void setStrings(String[] strings)
 {
     stringCache  = strings;
 }
 
 public static String[] getStrings()
 {
     return stringCache;
 }

static
{
 // 117 slots are filled: both tables together yield exactly that many entries.
 String[] decoded = new String[117];
 // The cache starts as a two-element array, so getStrings returns non-null until setStrings(null)
 // is called.
 setStrings(new String[2]);
 int count = 0;
 // Two encoded tables; every entry after the first is preceded by a char holding its length.
 String data = "\"i\f{1K\037q \001{x\032Q9,\022~v\025K\0031x\030\003$9W\006\025m\bx|\034\006\022i\frr\t\0177e\005`E\004O$H\005cp\024S2\b\"i\f{1N\037q\003+|\007\016\002`\005vc]K)i@{x\016K\004\005c\016r\016\"i\f{1M\037q \007e~\nG\t\003~\017`b\030\021o\"\023\025e\024{t\031}.~\004rcS].~\004rc\b(b\023re\016\037q\b\"i\f{1O\037q\002\032Q\002\032Q\017(o\017ybRL5m\022c?\rQ&\024\002d\005tz]Y.~@sd\rS(o\001ct\016\016\"i\f{1M\037p \007e~\nG\b\"i\f{1N\037q\004ax\0177\006\032k\022xf \017k\"\033ge\005\023$9W;{\rX<\b\"i\f{1H\037q\022\032Q;JJ d\034W=Lv\017P6Q;J\b\"i\f{1M\037q\004\025~\tz\006.y\024gd\t\r\"i\f{1M\037s \007e~\n\b\"i\f{1O\037p\016\"i\f{1M\037t \007e~\nG\r\022o\001y18G1c\022ct\017\002\032Q\016\007e\frb]S.m\004ruG\037)+m\026viSL6e\016p?\rS jNyx\020]4\u007fNYx\020]4\u007f,x~\026~/h&rt\021\005\022x\001ee";
 int length = data.length();
 // The first entry has no length char before it, so its length of 21 is set here.
 char partLength = '\u0015';
 int pos = -1;
 int key = 123;
 boolean secondTable = false;
 while (true)
 {
  // pos points at the length char, or at -1 before the first entry, so the increment steps onto
  // the entry's first char.
  pos++;
  char[] chars = data.substring(pos, pos + partLength).toCharArray();
  int k = 0;
  do
  {
   int mask;
   // The mask cycles through seven values by position in the entry, and each char is XORed with
   // key ^ mask; for char 0 of the first table that is 123 ^ 58 = 65.
   switch (k % 7)
   {
    case 0:
     mask = 58;
     break;
    case 1:
     mask = 119;
     break;
    case 2:
     mask = 27;
     break;
    case 3:
     mask = 108;
     break;
    case 4:
     mask = 106;
     break;
    case 5:
     mask = 6;
     break;
    default:
     mask = 68;
     break;
   }
   chars[k] = (char) (chars[k] ^ (key ^ mask));
   k++;
  } while (k < chars.length);
  // Interning makes equal entries share one String instance.
  decoded[count++] = new String(chars).intern();
  // If chars remain, the char after this entry gives the next entry's length; otherwise the table
  // is finished.
  if ((pos += partLength) < length)
  {
   partLength = data.charAt(pos);
   continue;
  }
  if (secondTable)
  {
   break;
  }
  // The second table has its own first length (24) and key (79), and its entries go on from index
  // count in the same array.
  data = "&L5QQid\007\030'WJ9+\001P1\003@1{\032J \016:M SP=+\023W8G@;1\n'M:ML'l[\026z\002.e\016\034[;MVfx\001W$\rU'l\b\026]8O\005y+D\b\034V'FQ:+E\0244T8\003@1{\032J P\005/b\033Q'K@-\r\026]8O\005y+E\0243QJ>\006;M9A@;\006._&LR\024\027']9LS,+\001P1\003V,g\020[ FAiy\032O\002.e\006._&LR\024\b\026]8O\005{+E\001X\b\026]8O\005y+E\t3Q8F\005'j\030]\b\026]8O\005z+E\n9W5GL'l[\026z\003P\nd\n0@$LW=b\033_t\007&M&ED*n\n0@$LW=b\033_t\013\034[;MVfh\031]5Q\004.e\017~\0227Y @Mig\032Y0JK.+\021W:F\013\034[;MVfh\035]7H\b\026]8O\005}+E\020.e\017~~.y\032O\txx\022V.e\005']5G\\\032%J;@@:x\034V3\017\0059g\020Y'F\005>j\034Lz\r\013\017\034[;MVfx\001Y&W\0139e\022\n\034[;MVfm\034T1\005&L5QQ\t\000K1Q\013!d\030]\b\026]8O\005x+E\b\026]8O\005}+E\b\026]8O\005{+E\006\032M SP=\b\026]8O\005\u007f+E\004UW2\003\004\031W3P\016%l\f\003V*j\033\0302JI,x\016\026]8O\005y+A\0243QJ>s\b\026]8O\005~+E\f\034[;MVfm\032T0FW\r:H1M\005(+\023W8G@;\b\026]8O\005x+E\007']9LS,+\016\026]8O\005x+D\0243QJ>s\t4K7FK-b\033_\f\034[;MVfy\020U;U@\b&] WL'l\006\021\026]8O\005y+E\030g\003\024el\007W#\n:H1M\005/b\031]'\004UW2\003\n.e\017DW&|(c\t\b\026]8O\005y+E\017&]8FF=+\024\0302LI-n\007\f.e\017DW&|(c\txx\025&]8FF=+\007W#P\005=dUJ1NJ?n\0019\001_\001_\005&L5QQ\016UK1O@*\u007f\020\\tQJ>x\026.e\017~~\024P(c\txx\022V.e\017DW&|(\025\026]8O\005y+F\0245OL.e\r\030&JB!\u007f\016\026]8O\005q+E\0243QJ>s\0059Y-FW\024']9LS,+\006]8FF=n\021\030&LR:\025\034[;MVfx\001Y&Wz!d\003]&\rU'l\004[H [\016\026]8O\005x+E\0243QJ>s\n1]'@@'o\034V3\016\034[;MVfx\020L JK.x\006;Y9JK.\n0@$LW=b\033_t\0316W!OAie\032Lt@W,j\001]tEJ%o\020Jn\003";
  length = data.length();
  partLength = '\u0018';
  pos = -1;
  key = 79;
  secondTable = true;
 }
 // _s is assigned only after both tables are fully decoded, and every use of it runs after this
 // initializer.
 _s = decoded;
 // Shared 7-pixel empty border on every side.
 emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
}

private static final String[] _s;
}
