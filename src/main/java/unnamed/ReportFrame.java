/*
 * Builds the main Swing window and runs its load and export work. A static initializer fills the
 * STRINGS table by splitting and XOR-decoding two packed blobs; every label, layout constraint,
 * resource name and file-name piece is then read from it by index. A path that is chosen, typed or
 * dropped goes through checkPath and loadReport, which load a Graph with Loader and enable the run
 * button. Run starts generate on a new thread, which walks the graph's root Group2 and writes one
 * formatted line per Entry, either into one file or into one file per group, while updating the
 * progress bar. The static owner is dereferenced by chooseDirectory and generate, so it has to be
 * non-null before either runs.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * GUI for main application
 */
public class ReportFrame extends JFrame {

  /**
   * Parent for the chooser and message dialogs, and the window whose cursor generate switches; it
   * is static, so it is shared by all instances, and it is used without a null check.
   */
  static JFrame owner;

  /**
   * updateOptions swaps a checkbox between these two fonts: bold when it is selected, plain
   * otherwise; both are size 12 with families taken from STRINGS.
   */
  private static final Font plainFont;
  private static final Font boldFont;

  /**
   * Assigned from STRINGS in the static block, so they are set only after the table has been
   * filled.
   */
  private static final String headerText;
  private static final String footerText;

  /**
   * When true, every MigLayout built with it gets the "debug" constraint; while it is false those
   * layouts get empty constraints.
   */
  private static final boolean flag = false;

  /**
   * Single separator placed between the fields that formatEntry writes.
   */
  private static final String space = " ";

  // components
  /**
   * Loaded from input file
   */
  Graph graph;

  private JButton browseButton;

  private JButton runButton;

  private JButton exitButton;

  private JProgressBar progressBar;

  /**
   * Holds the chosen, typed or dropped path; checkPath loads from it, and generate uses the same
   * text as the base of its output file names.
   */
  JTextField pathField;

  private ExtendedFileChooser fileChooser;

  private JPanel optionsPanel;

  /**
   * Shows the load state that checkPath and loadReport set.
   */
  JLabel statusLabel;

  private JPanel progressPanel;

  private JLabel progressLabel;

  private JPanel levelPanel;

  private JCheckBox levelCheck;

  /**
   * The six spinners in spinnerPanel keep their default models; updateOptions enables or disables
   * them together through levelCheck.
   */
  private JSpinner spinnerU;

  private JSpinner spinnerV;

  private JSpinner spinnerW;

  private JSpinner spinnerX;

  private JSpinner spinnerY;

  private JSpinner spinnerZ;

  private JLabel valueLabelA;

  private JLabel valueLabelB;

  private JPanel spinnerPanel;

  private JPanel channelPanel;

  private JRadioButton optionA;

  private JRadioButton optionB;

  private JPanel modePanel;

  /**
   * Its selection enables modePanel, but updateOptions disables the box itself at the end of every
   * call.
   */
  private JCheckBox modeCheck;

  private JRadioButton modeA;

  private JSpinner limitSpinner;

  private JRadioButton modeB;

  private JRadioButton optionC;

  private JPanel inputPanel;

  private JPanel textPanel;

  JTextArea outputArea;

  /**
   * When selected, the window is widened to 800 pixels at its current height; when deselected, it
   * goes back to normalSize.
   */
  private JToggleButton sizeToggle;

  /**
   * Captured right after pack in the constructor, so it is the packed size that the toggle
   * restores.
   */
  private Dimension normalSize;

  private JCheckBox optionCheck;

  private JScrollPane scrollPane;

  private JPanel reportPanel;

  private JButton reportButton;


  /**
   * Recycled
   */
  private StringBuilder lineBuilder;

  /**
   * 125 entries, filled once in the static block and only read afterwards.
   */
  private static final String[] STRINGS;

  static {
    // The second unpack starts at the count returned by the first, so the order of the two calls
    // fixes the index of every entry.
    String[] strings = new String[125];
    int count = unpack("\004\003\003A\f?|8\030\003U\000#vj\037F_\f,g/\b\003J\f;\b)\tO_I|3z\004\007\r[\t\r\030\tS\\\033;3\017\024S\\\033;\b)\tO_I\u007f3z\021(\r@X\016=|?\002Gc\b;g/\036M\b)\tO_I|3z\b)\tO_I~3x\b\0211xn2\022H\027\b)\tO_I\u007f3{\002%\002\b)\tO_I}3x\006\0211xn2\022\001j\006\016\005B_\006(\r\017\002G\023\006)38\tS\\\033;\007\013\030\003^\006<g\020=\005MW\0068W/\017LA\b;z%\002\006\017\024S\\\033;\032\036\004F\023\017&\u007f/L@\\\034#wj\002LGI-vj\036FR\r\001e\t\032\036LT\033*`9V\r)\tO_I\u007f3x@DA\0068\006\021\013Q\\\036\022\001j\027\t\003V]\035&}-LW[\fop%\000LF\033<=dB\b)\tO_I}3{\b#\002PV\035<3z\b)\tO_I\u007f3{\b)\tO_I|3z\b)\tO_Iz3x\f\021\013Q\\\036\022H\0277~h4\b)\tO_I~3{\f\0211xn2(a%\033~h4\b)\tO_I{3{\006\016\005B_\006(\b)\tO_Iz3{\016)\tO_I\u007f3{@DA\0068k\005-\036LD\021\003%\nE\b)\tO_I\u007f3z\003\013\000O\n&\003D\\:;a#\002D\002\0211\017\f\005OG\f=3(\025\003_\f9v&\r)\tO_I\u007f3{@DA\0068\r.\025MR\004&p\006\rZ\\\034;\t\b\036LD\032*=dB\b)\tO_Iz3z\b\0211xT\033 d\027\006\013\034SV\007+\032\030\tS\\\033;3%\n\003G\001*3&\003BW\f+3-\036BC\001\021)\tMG\f=D#\002G\\\036\033z>\000F\b\0211xT\033 d\027\004\007\005M\t\005\031\030FCS\006\017\024S\\\033;\002\0211\f\0211xn2\022H\0277~h4\002\023V\030\t\004L\\\032*3>\004F\023\033*c%\036W\023\017 \u007f.\tQ\006\017\024S\\\033;\b)\tO_I\u007f3z\016)\tO_I\u007f3y@DA\0068k\n\0211xn2(a%\033~\b\005\002F\023\017&\u007f/\001j\004\0211xn\f)\tO_I\u007f3zL\020\023X\016)\tO_I\u007f3x@DA\0068k\n\0211xT\033 d\0277~\002\0211\b)\tO_I|3x\b)\tO_I|3{", 27, 17, strings, 0);
    unpack("VU\036\nM?7rYS\006Wk1c\034\020\fLq7\022TSS\007\\k\"sP\000CMpciT\034\024\027NT\026C_v/\u007f\034\027\f\\lctS\007C\\g*iH\byY\037\017\031.c*\013SR\003\026M?%sP\026Y\006HY\003\fKk\002uR\024YT\026\000Rv-}\034\007\013\\?%sP\026M\0271\bVS\022\007\\{y:\0044H\013\027\byY\037\017\031+c*\byY\037\017\031/c(\byY\037\017\031.c*\021:\006S\006Ao,hHS\020M~1nY\027\003uZ\025\006HY\003\fKk\006:R\034\007\\l\002Aa\006A[\001\fNB\016yY\037\017\031/c*\020\024\021Vh;\022yY\037\017\031/c+\034AC\b3$hS\004\033\byY\037\017\031+c(\byY\037\017\031-c+\006A[\001\fNB\006A[\001\fNB\byY\037\017\031-c*\022UR\026C_v/\u007f\034\003\006K?$hS\006\023\f_D\003\fKk*t[]M\027\016yY\037\017\031/c)\020\024\021Vh;\016yY\037\017\031/c*\020\024\021Vh;\022UR\026C_v/\u007f\034\003\006K?/\u007fJ\026\017\byY\037\017\031-c+\byY\037\017\031-c*\001\020\byY\037\017\031/c*\004Aa(>\016yY\037\017\031.c*\020\024\021Vh;\ryY\037\017\031/c*\020\024\021Vh\0165U\020\fWll{L\003MIq$\002Aa\002@\006\bAa(>bB\030G\bsR\000\006Mlc*\byY\037\017\031.c*\024VS\022\007\031~chY\003\fKkc|U\001\020M1\020nY\013\027xq7s}\037\nXl*t[/yS\036MSk\"nH\034\f\027o/{Z]\002Uj.sR\032\026T1\002vI\036\nWv6wp\034\fR^-~z\026\006U\004_D\032\027\021w]\0200Mf/\u007fo\020\021Vs/X]\001\fyY\037\017\031.c*\034AC\b\byY\037\017\031-c*", 21, 65, strings, count);
    STRINGS = strings;

    // These reads must follow the assignment of STRINGS above, which is why header, footer and
    // fonts come last.
    headerText = STRINGS[89];
    footerText = STRINGS[15];

    plainFont = new Font(STRINGS[14], Font.PLAIN, 12);
    boldFont = new Font(STRINGS[35], Font.BOLD, 12);
  }

  // Splits a blob of length-prefixed chunks and stores each decoded chunk in the table
  private static int unpack(String blob, int firstLength, int key, String[] table, int count) {
    // Chunks are laid out as [first chunk][length char][chunk][length char][chunk]; only the first
    // chunk's length is passed in, and each later length is the char code of the character before
    // it.
    int length = blob.length();
    int chunkLength = firstLength;
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk and,
    // on later passes, step over the length character. Example with firstLength 3 and blob "abc" +
    // (char) 2 + "de": the first chunk is 0..3, index becomes 3, the length read is 2, then index
    // 4 gives chunk 4..6, and index 6 reaches the length, so 2 is returned.
    int index = -1;
    while (true) {
      index++;
      table[count++] = decode(blob.substring(index, index + chunkLength), key);
      index += chunkLength;
      if (index >= length) {
        return count;
      }
      // The character is used as a number, so one length character can describe a chunk of up to
      // 65535 characters.
      chunkLength = blob.charAt(index);
    }
  }

  // XORs every character with the key and a mask that cycles every seven characters
  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      // Each position is XORed with key ^ mask; for example, with key 27 at position 0 the factor
      // is 27 ^ 91 = 64, and position 7 uses the same mask again.
      switch (i % 7) {
        case 0:
          mask = 91;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 50;
          break;
        case 3:
          mask = 34;
          break;
        case 4:
          mask = 120;
          break;
        case 5:
          mask = 94;
          break;
        default:
          mask = 2;
          break;
      }
      // XOR with a fixed value is its own inverse, so applying the same key and position sequence
      // twice gives back the input.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    // Interning returns the pooled instance, so equal decoded entries share one String object.
    return new String(chars).intern();
  }

  /**
   * Launch the application
   */
  public static void main(String[] args) {

    // Theme settings for the JTattoo Aluminium look and feel; they are applied before any
    // component is created, so every later widget picks them up.
    Properties properties = new Properties();

    properties.put(STRINGS[42], "");
    properties.put(STRINGS[119], STRINGS[80]);
    properties.put(STRINGS[17], STRINGS[39]);
    properties.put(STRINGS[5], STRINGS[88]);
    properties.put(STRINGS[52], STRINGS[10]);
    properties.put(STRINGS[46], STRINGS[10]);
    properties.put(STRINGS[122], STRINGS[10]);

    // If setting the theme or the look and feel throws, the exception is only logged at debug
    // level and startup continues.
    try {
      AluminiumLookAndFeel.setTheme(properties);
      UIManager.setLookAndFeel(STRINGS[120]);
    } catch (Exception e) {
      Log.logger.debug(Log.format(e));
    }

    // The rest of startup runs on the event dispatch thread through LauncherTask.
    EventQueue.invokeLater(new LauncherTask());
  }

  /**
   * Create the gui
   */
  public ReportFrame() {
    Toolkit kit = Toolkit.getDefaultToolkit();
    // The icon is loaded as a class-path resource that sits relative to this class.
    Image image = kit.getImage(ReportFrame.class.getResource(STRINGS[112]));
    setIconImage(image);

    setTitle(STRINGS[3]);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().setLayout(new MigLayout(flag ? "debug" : "", STRINGS[92], STRINGS[33]));

    // Capacity 100; formatEntry clears and refills this one builder for every line, so no new
    // builder is made per entry.
    lineBuilder = new StringBuilder(100);

    inputPanel = new JPanel();
    // Files dropped on the input panel go to DropListener, which receives this frame.
    new FileDropTarget(inputPanel, new DropListener(this));

    getContentPane().add(inputPanel, STRINGS[93]);
    inputPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[70], STRINGS[109]));

    {
      JLabel inputLabel = new JLabel(STRINGS[78]);
      inputPanel.add(inputLabel, STRINGS[40]);
    }

    statusLabel = new JLabel(STRINGS[0]);
    inputPanel.add(statusLabel, STRINGS[123]);

    pathField = new JTextField();
    inputPanel.add(pathField, STRINGS[94]);
    // Typing in the path field is handled by FieldKeyListener with this frame.
    pathField.addKeyListener(new FieldKeyListener(this));
    pathField.setColumns(10);

    browseButton = new JButton(STRINGS[47]);

    inputPanel.add(browseButton, STRINGS[26]);
    // Browse first lets the user pick a directory, then loads from it at once through checkPath,
    // which also updates the status label.
    browseButton.addActionListener(e -> {
      chooseDirectory(pathField, STRINGS[60]);
      checkPath(pathField, statusLabel);
    });

    optionsPanel = new JPanel();
    getContentPane().add(optionsPanel, STRINGS[45]);
    optionsPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[23], STRINGS[115]));
    // The options panel has its own drop target with DragListener, separate from the input
    // panel's.
    new FileDropTarget(optionsPanel, new DragListener(this));

    reportPanel = new JPanel();
    optionsPanel.add(reportPanel, STRINGS[38]);
    reportPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[57], STRINGS[43]));

    reportButton = new JButton(STRINGS[79]);
    // Runs on the event dispatch thread, so startReport only queues its work.
    reportButton.addActionListener(e -> startReport());
    reportPanel.add(reportButton, STRINGS[108]);

    {
      channelPanel = new JPanel();
      channelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      optionsPanel.add(channelPanel, STRINGS[37]);
      channelPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[8], STRINGS[12]));

      {
        optionA = new JRadioButton(STRINGS[65]);
        // optionA starts selected; generate reads it to choose single-file output, and selecting
        // optionB in the same group switches to one file per group.
        optionA.setSelected(true);

        ButtonGroup buttonGroup_2 = new ButtonGroup();
        buttonGroup_2.add(optionA);
        channelPanel.add(optionA, STRINGS[108]);

        optionC = new JRadioButton(STRINGS[104]);
        // optionC and optionCheck are created disabled and nothing in this class enables them.
        optionC.setEnabled(false);

        buttonGroup_2.add(optionC);
        channelPanel.add(optionC, STRINGS[77]);

        optionB = new JRadioButton(STRINGS[100]);
        buttonGroup_2.add(optionB);
        channelPanel.add(optionB, STRINGS[124]);

        optionCheck = new JCheckBox(STRINGS[50]);
        optionCheck.setEnabled(false);
        channelPanel.add(optionCheck, STRINGS[6]);
      }
    }

    {
      levelPanel = new JPanel();
      optionsPanel.add(levelPanel, STRINGS[69]);
      levelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      levelPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[53], STRINGS[113]));

      {
        levelCheck = new JCheckBox(STRINGS[44]);
        // Starts disabled and unselected, so updateOptions(null) leaves spinnerPanel disabled.
        levelCheck.setEnabled(false);
        levelCheck.addActionListener(e -> updateOptions(levelCheck));
        levelPanel.add(levelCheck, STRINGS[4]);
      }

      spinnerPanel = new JPanel();
      spinnerPanel.setBorder(null);
      levelPanel.add(spinnerPanel, STRINGS[38]);
      spinnerPanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[58], STRINGS[12]));

      {
        JLabel spinnerLabel = new JLabel(STRINGS[54]);
        spinnerPanel.add(spinnerLabel, STRINGS[108]);
      }

      spinnerU = new JSpinner();
      spinnerPanel.add(spinnerU, STRINGS[117]);
      spinnerU.setMinimumSize(new Dimension(50, 20));

      JLabel lblV = new JLabel(STRINGS[2]);
      spinnerPanel.add(lblV, STRINGS[99]);

      JLabel lblV_1 = new JLabel(STRINGS[24]);
      spinnerPanel.add(lblV_1, STRINGS[29]);

      spinnerV = new JSpinner();
      spinnerV.setMinimumSize(new Dimension(50, 20));
      spinnerPanel.add(spinnerV, STRINGS[84]);

      JLabel lblW = new JLabel(STRINGS[13]);
      spinnerPanel.add(lblW, STRINGS[48]);

      {
        JLabel label = new JLabel(STRINGS[55]);
        spinnerPanel.add(label, STRINGS[9]);

        JLabel label_1 = new JLabel(STRINGS[66]);
        spinnerPanel.add(label_1, STRINGS[32]);
      }

      JLabel label = new JLabel(STRINGS[59]);
      spinnerPanel.add(label, STRINGS[105]);

      spinnerY = new JSpinner();
      spinnerY.setMinimumSize(new Dimension(50, 20));
      spinnerPanel.add(spinnerY, STRINGS[73]);

      valueLabelA = new JLabel(STRINGS[13]);
      spinnerPanel.add(valueLabelA, STRINGS[34]);

      spinnerX = new JSpinner();
      spinnerX.setMinimumSize(new Dimension(50, 20));
      spinnerPanel.add(spinnerX, STRINGS[36]);

      JLabel lblW_2 = new JLabel(STRINGS[13]);
      spinnerPanel.add(lblW_2, STRINGS[85]);

      spinnerW = new JSpinner();
      spinnerW.setMinimumSize(new Dimension(50, 20));
      spinnerPanel.add(spinnerW, STRINGS[7]);

      JLabel lblW_3 = new JLabel(STRINGS[13]);
      spinnerPanel.add(lblW_3, STRINGS[11]);

      JLabel lblX = new JLabel(STRINGS[114]);
      spinnerPanel.add(lblX, STRINGS[72]);

      spinnerZ = new JSpinner();
      spinnerZ.setMinimumSize(new Dimension(50, 20));
      spinnerPanel.add(spinnerZ, STRINGS[95]);

      valueLabelB = new JLabel(STRINGS[13]);
      spinnerPanel.add(valueLabelB, STRINGS[30]);
    }

    {
      modePanel = new JPanel();
      modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      optionsPanel.add(modePanel, STRINGS[102]);
      modePanel.setLayout(new MigLayout(flag ? "debug" : "", STRINGS[64], STRINGS[67]));

      modeCheck = new JCheckBox(STRINGS[74]);
      modeCheck.addActionListener(e -> updateOptions(modeCheck));
      modePanel.add(modeCheck, STRINGS[68]);

      modeA = new JRadioButton(STRINGS[41]);
      modeA.setSelected(true);

      ButtonGroup buttonGroup_1 = new ButtonGroup();

      buttonGroup_1.add(modeA);
      modePanel.add(modeA, STRINGS[28]);

      modeB = new JRadioButton(STRINGS[16]);
      buttonGroup_1.add(modeB);
      modePanel.add(modeB, STRINGS[32]);

      {
        limitSpinner = new JSpinner();
        // Starts at 2000, minimum 1, no maximum (null), and the arrows step by 1000.
        limitSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(2000), Integer.valueOf(1), null, Integer.valueOf(1000)));
        limitSpinner.setMinimumSize(new Dimension(50, 20));
        modePanel.add(limitSpinner, STRINGS[96]);
      }
    }

    textPanel = new JPanel();
    getContentPane().add(textPanel, STRINGS[22]);
    textPanel.setLayout(new MigLayout(STRINGS[116], STRINGS[97], STRINGS[98]));

    {
      scrollPane = new JScrollPane();
      textPanel.add(scrollPane, STRINGS[111]);

      {
        outputArea = new JTextArea();
        scrollPane.setViewportView(outputArea);
      }
    }

    JPanel actionPanel = new JPanel();
    getContentPane().add(actionPanel, STRINGS[63]);
    actionPanel.setLayout(new MigLayout(STRINGS[27], STRINGS[31], STRINGS[91]));

    {
      exitButton = new JButton(STRINGS[121]);
      // Exits the JVM right away; generate disables this button while it writes.
      exitButton.addActionListener(e -> System.exit(0));
    }

    runButton = new JButton(STRINGS[18]);
    runButton.setEnabled(false);

    // generate runs on its own thread so the event dispatch thread keeps handling events while
    // files are written.
    runButton.addActionListener(e -> new Thread(this::generate).start());

    {
      progressPanel = new JPanel();
      actionPanel.add(progressPanel, STRINGS[103]);
      progressPanel.setLayout(new MigLayout(STRINGS[27], STRINGS[49], STRINGS[71]));

      {
        progressLabel = new JLabel(STRINGS[21]);
        progressPanel.add(progressLabel, STRINGS[62]);
      }

      progressBar = new JProgressBar();
      progressPanel.add(progressBar, STRINGS[110]);
      progressBar.setStringPainted(true);
    }

    actionPanel.add(runButton, STRINGS[86]);
    actionPanel.add(exitButton, STRINGS[106]);

    sizeToggle = new JToggleButton("");
    sizeToggle.addActionListener(e -> {
      if (sizeToggle.isSelected()) {
        setSize(new Dimension(800, getHeight()));
      } else {
        setSize(normalSize);
      }
    });
    actionPanel.add(sizeToggle, STRINGS[1]);

    // Called with null, it changes no font and only applies the starting enabled state of the
    // level and mode panels.
    updateOptions(null);

    setMinimumSize(new Dimension(500, 450));

    pack();

    // Must follow pack so that the recorded size is the packed layout size that the toggle later
    // restores.
    normalSize = getSize();

    setLocationRelativeTo(null);
    setVisible(true);

    // Created last, after the window is visible; chooseDirectory depends on it, so Browse must not
    // fire before this point.
    fileChooser = new ExtendedFileChooser();
  }

  /**
   * Bolds or unbolds the checkbox that fired, then enables spinnerPanel and modePanel from their
   * checkboxes. Because modeCheck is disabled at the end, the mode panel can be switched only by
   * code that sets modeCheck directly.
   */
  private void updateOptions(JCheckBox checkBox) {
    if (checkBox != null) {
      if (checkBox.isSelected()) {
        checkBox.setFont(boldFont);
      } else {
        checkBox.setFont(plainFont);
      }
    }
    ComponentUtil.setEnabledTree(spinnerPanel, levelCheck.isSelected());
    ComponentUtil.setEnabledTree(modePanel, modeCheck.isSelected());

    modeCheck.setEnabled(false);
  }

  /**
   * Uses only the first file and only if it exists; an empty array or a missing file leaves the
   * field as it is.
   */
  private void setPathFromFiles(File[] files, JTextField textField) {
    if (files.length > 0) {
      File file = files[0];

      if (file.exists()) {

        textField.setText(file.getAbsolutePath());
      }
    }
  }

  // lets the user pick a directory and puts its path into the field
  private File chooseDirectory(JTextField inputPath, String title) {

    String path = inputPath.getText();

    {
      File f = new File(path);
      // The chooser opens at whatever the path field currently holds.
      fileChooser.setCurrentDirectory(f);
    }

    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setDialogTitle(title);

    int result = fileChooser.showOpenDialog(owner);

    // Focus returns to owner after the modal dialog closes.
    owner.requestFocus();

    File selectedFile = null;

    // Cancel or an error falls through to return null and leaves the field unchanged.
    switch (result) {
      case JFileChooser.APPROVE_OPTION:

        if (fileChooser.getSelectedFile() != null) {
          if (fileChooser.getSelectedFile().exists()) {
            selectedFile = fileChooser.getSelectedFile();
          } else {
            // A selected directory that does not exist is replaced by its parent before being
            // written to the field.
            selectedFile = new File(fileChooser.getSelectedFile().getParent());
          }

          inputPath.setText(selectedFile.getAbsolutePath());

          return selectedFile;
        }
        break;

    }
    return null;
  }

  /**
   * Returns true whenever the path exists, even if loading then fails; a null label skips only the
   * two status texts set here.
   */
  boolean checkPath(JTextField pathField, JLabel statusLabel) {
    File inputFile = new File(pathField.getText());

    if (statusLabel != null) {
      statusLabel.setText(STRINGS[81]);
    }

    if (inputFile.exists()) {

      loadReport(pathField, statusLabel);

      return true;
    }

    if (statusLabel != null) {
      statusLabel.setText(STRINGS[76]);
    }

    return false;
  }

  /**
   * Replaces graph with whatever Loader returns, so a failed load clears any earlier graph and
   * disables Run.
   */
  private void loadReport(JTextField pathField, JLabel statusLabel) {

    File inputFile = new File(pathField.getText());

    Loader<Graph> loader = new Loader<>(Graph.class, inputFile.toPath());
    graph = loader.load();

    if (isLoaded()) {
      runButton.setEnabled(true);

      long count = graph.getNodeCount();

      // The status shows the node count between two fixed texts from STRINGS.
      statusLabel.setText(STRINGS[82] + count + STRINGS[90]);

      StringWriter writer = new StringWriter();

      // A false result from print puts a fixed message into the text area in place of the loader's
      // dump.
      if (loader.print(new PrintWriter(writer), 0)) {
        outputArea.setText(writer.toString());
      } else {
        outputArea.setText(STRINGS[75]);
      }
    } else {
      runButton.setEnabled(false);

      statusLabel.setText(STRINGS[19]);
    }
  }

  private boolean isLoaded() {
    return graph != null;
  }

  /**
   * Writes the loaded graph as text files, first disabling the controls that could start another
   * run or change the input, then enabling them again. It returns early with a warning dialog when
   * nothing is loaded.
   */
  private void generate() {

    String fileExtension = STRINGS[83];

    if (!isLoaded()) {
      JOptionPane.showMessageDialog(owner, STRINGS[118], STRINGS[56], JOptionPane.WARNING_MESSAGE);

      return;
    }

    owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    ComponentUtil.setEnabledTree(optionsPanel, false);

    browseButton.setEnabled(false);
    exitButton.setEnabled(false);
    runButton.setEnabled(false);

    runButton.setText(STRINGS[101]);

    String outputDir = pathField.getText();

    // Only one trailing separator is removed; for example, "/data/out/" becomes "/data/out".
    if (outputDir.endsWith(File.separator)) {
      outputDir = outputDir.substring(0, outputDir.length() - 1);//remove separator at the end of the path;
    }

    Log.write(outputDir + STRINGS[87]);

    Date startTime = new Date();

    progressBar.setValue(0);
    progressBar.revalidate();
    progressBar.repaint();

    // start, then, now and startTime are read but not used for any output.
    long then = Calendar.getInstance().getTimeInMillis();
    long start = Calendar.getInstance().getTimeInMillis();

    String processTag = "";

    String outputDirectory = outputDir;

    long now = Calendar.getInstance().getTimeInMillis();

    boolean combine = optionA.isSelected();

    Group2 rootGroup = graph.getRoot();

    // The root's timestamp is the denominator for every progress percentage below, so a root value
    // of 0 makes the divisions produce non-finite results.
    long totalCount = rootGroup.getTimestamp();

    AtomicLong entryCount = new AtomicLong(totalCount);
    AtomicLong loopCount = new AtomicLong();

    if (combine) {

      OutputStream outputStream = null;

      try {
        // processTag is empty, so the single file is the output path plus the extension; for
        // example, "/data/out" becomes "/data/out" + extension, beside the directory rather than
        // inside it.
        String outputFilePathAndName = outputDirectory + processTag + fileExtension;

        File file = new File(outputFilePathAndName);

        outputStream = new BufferedOutputStream(new FileOutputStream(file));

        PrintWriter writer = new PrintWriter(outputStream);

        AtomicLong localCount = new AtomicLong();

        // Each visited group writes its timestamp line and then one line per entry, and the
        // callback returns true for every group.
        rootGroup.visit(task -> {

          Group2 group = (Group2) task;

          long startTime1 = group.getTimestamp();

          writer.println(new AtomicLong(startTime1).toString());

          Iterator iterator = group.iterator();
          while (iterator.hasNext()) {
            lineBuilder = formatEntry((Entry) iterator.next());
            writer.println(lineBuilder);

            long local = localCount.getAndIncrement();
            // Example: local 50 with totalCount 1000 gives permille 50, which is a multiple of 10,
            // so the bar is set to 5.
            int permille = (int) (1000.0F * local / totalCount);

            // Updating only at non-zero multiples of 10 per mille limits the bar to about one
            // change per percent.
            if (permille % 10 == 0 && permille != 0) {
              progressBar.setValue((int) (100.0F * local / totalCount));
            }
          }

          writer.flush();

          // finish is called only after the group's lines are flushed.
          group.finish();
          loopCount.incrementAndGet();

          return true;
        });

        writer.close();
        outputStream.close();

      } catch (IOException e) {
        Log.logger.error(Log.format(e));
      } finally {
        // Closes the stream again on every path, including after an IOException; a second close
        // failing is ignored.
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            // already closed or unusable
          }
        }
      }

    } else { // one file per group

      AtomicLong localCount = new AtomicLong();

      // Groups are handed over level by level, and each one gets a file named from the output
      // path, STRINGS[20], the group name and the extension.
      rootGroup.dispatch(SendMode.LEVEL_BY_LEVEL, task -> {
        Group2 group = (Group2) task;

        String outputFilePathAndName =
          outputDirectory
            + STRINGS[20]
            + group.getName() + processTag + fileExtension;

        File file1 = new File(outputFilePathAndName);

        // The file is opened in append mode, so running again adds to existing files rather than
        // replacing them.
        try (OutputStream outputStream1 = new BufferedOutputStream(new FileOutputStream(file1, true))) {
          PrintWriter writer1 = new PrintWriter(outputStream1);

          // This branch writes the group's start time, while the single-file branch writes its
          // timestamp.
          long startTime1 = group.getStartTime();

          writer1.println(new AtomicLong(startTime1).toString());

          Iterator iterator = group.iterator();
          while (iterator.hasNext()) {
            lineBuilder = formatEntry((Entry) iterator.next());
            writer1.println(lineBuilder);

            long local = localCount.getAndIncrement();
            int permille = (int) (1000.0F * local / totalCount);

            if (permille % 10 == 0) {

              if (permille != 0) {
                progressBar.setValue((int) (100.0F * local / totalCount));
              }
            }
          }

          writer1.flush();

        } catch (IOException e) {
          // An IOException is logged for that group only; finish and the count still run, and the
          // next group proceeds.
          Log.logger.error(Log.format(e));
        }

        group.finish();
        loopCount.incrementAndGet();

        return true;
      });
    }

    // The bar is cleared and then set to 100, so it ends at full after either branch.
    progressBar.setValue(0);
    progressBar.repaint();

    owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    progressBar.setValue(100);
    progressBar.revalidate();
    progressBar.repaint();

    // Run is enabled again and given a new label from STRINGS.
    browseButton.setEnabled(true);
    exitButton.setEnabled(true);
    runButton.setEnabled(true);

    runButton.setText(STRINGS[61]);

    ComponentUtil.setEnabledTree(optionsPanel, true);

    progressBar.setIndeterminate(false);
  }

  /**
   * Builds one output line as: negated x, y and z, each through Checks.appendPadded with width 5,
   * then index, red, green and blue, all separated by single spaces. It returns the shared
   * lineBuilder, so the caller must use the text before the next call overwrites it.
   */
  private StringBuilder formatEntry(Entry entry) {
    int color = entry.getColor();
    int index = entry.getIndex();

    int red = ColorUtil.getChannel(color, Channel.RED);
    int green = ColorUtil.getChannel(color, Channel.GREEN);
    int blue = ColorUtil.getChannel(color, Channel.BLUE);

    // Clearing the length keeps the builder's capacity, so the shared buffer is reused.
    lineBuilder.setLength(0);

    Checks.appendPadded(-entry.getX(), 5, lineBuilder, false);
    lineBuilder.append(space);
    Checks.appendPadded(entry.getY(), 5, lineBuilder, false);
    lineBuilder.append(space);
    Checks.appendPadded(entry.getZ(), 5, lineBuilder, false);
    lineBuilder.append(space);
    lineBuilder.append(index);
    lineBuilder.append(space);
    lineBuilder.append(red);
    lineBuilder.append(space);
    lineBuilder.append(green);
    lineBuilder.append(space);
    lineBuilder.append(blue);
    return lineBuilder;
  }

  /**
   * Does nothing while no graph is loaded; otherwise it appends two header lines to the text area
   * and queues CacheReportTask with an empty map and the same suffix.
   */
  protected void startReport() {
    if (graph != null) {

      HashMap histogram = new HashMap<>();

      String suffix = STRINGS[107];
      outputArea.append(STRINGS[51] + suffix);
      outputArea.append(STRINGS[25] + suffix);

      EventQueue.invokeLater(new CacheReportTask(this, histogram, suffix));
    }
  }
}
