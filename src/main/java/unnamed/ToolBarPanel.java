/*
 * Builds a Swing tool bar of view-mode radio buttons, action buttons, a close button and a status
 * label, all wired to a ModelViewPanel controller, and keeps them in step with the controller's
 * selected item. The constructor builds the bar once. updateState then reads the selected ItemData
 * and sets visibility, enablement, selection, tool tips and status text. applyView pushes render
 * style, view mode and selection mode into the controller, resets the view and calls updateState.
 * Labels, icon names and message keys are looked up in stringTable, which a static initializer
 * fills from two encoded literals when the class loads, before any instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geometry.Camera;

/**
 * Holds the bar and every control on it, plus the controller that the button listeners and
 * updateState read from and write to.
 */
public class ToolBarPanel
{
  /**
   * Built once in the constructor and handed out unchanged by getToolBar.
   */
  private JToolBar toolBar;
  /**
   * Every control field starts null and is assigned only in buildToolBar; updateState dereferences
   * them, relying on the initialized flag.
   */
  private JRadioButton singleViewButton = null;
  private JRadioButton doubleViewButton = null;
  private JRadioButton horizontalButton = null;
  private JRadioButton verticalButton = null;
  private JRadioButton fitButton = null;
  private JRadioButton actualSizeButton = null;
  private JRadioButton rotateButton = null;
  private JRadioButton gridButton = null;
  private JRadioButton snapButton = null;
  private JRadioButton ruleButton = null;
  private JButton printButton = null;
  private JButton exportButton = null;
  private JButton sendButton = null;
  private JButton previewButton = null;
  private JButton closeButton = null;
  private JLabel statusLabel = null;
  private ProgressPanel tipHelper = new ProgressPanel();
  /**
   * Set to true only at the end of buildToolBar, so a call to updateState before every control
   * exists returns at once instead of throwing NullPointerException.
   */
  private boolean initialized = false;
  /**
   * Package-private so the anonymous listeners and the action objects that receive this panel can
   * reach it.
   */
  ModelViewPanel controller;
  /**
   * Refetched from the default toolkit on every copy, so it holds only the most recently used
   * clipboard.
   */
  private Clipboard clipboard = null;

public JToolBar getToolBar()
  {
    return toolBar;
  }

/**
 * The controller is assigned before buildToolBar runs because building calls
 * controller.isShowLabels() and controller.getSelectedItem(), so it must not be null.
 */
public ToolBarPanel(ModelViewPanel controller)
  {
    this.controller = controller;
    toolBar = buildToolBar();
  }

/**
 * Lays out, from left to right: a view sub-bar, a separator, an action sub-bar, horizontal glue,
 * the close button and the status label. The glue pushes the last two to the right end.
 */
private JToolBar buildToolBar()
  {
    // Orientation 0 is SwingConstants.HORIZONTAL, and floating is turned off so the bar stays in
    // place.
    JToolBar bar = new JToolBar(0);
    bar.setFloatable(false);
    // str is the common first argument to ButtonFactory and IconLoader for every control; viewStr
    // appends one more table entry and is used only by the four view buttons.
    String str = stringTable[6];
    // Every button icon and disabled icon is requested at this same size.
    int iconSize = 26;

    JToolBar viewToolBar = new JToolBar();
    viewToolBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

    Messages messages = Messages.DEFAULT;
    String viewStr = str + stringTable[30];
    
    singleViewButton = ButtonFactory.createRadioButton(messages, ButtonFactory.iconSet(stringTable[52], stringTable[49], stringTable[50]), viewStr, null, null, new Messages(stringTable[79]), iconSize);

    singleViewButton.addActionListener(new ActionListener()
        {
    	  @Override
    	public void actionPerformed(ActionEvent arg0)
          {
            // Sets render style 1 and view mode 1 and keeps the controller's current selection
            // mode; updateState later selects this button when getViewMode() returns 1.
            applyView(1, 1, controller.getSelectionMode());
          }
          
        });
    viewToolBar.add(singleViewButton);

    doubleViewButton = ButtonFactory.createRadioButton(messages, ButtonFactory.iconSet(stringTable[13], stringTable[45], stringTable[80]), viewStr, null, null, new Messages(stringTable[19]), iconSize);

    doubleViewButton.addActionListener(new ActionListener()
        {
    	  @Override
    	public void actionPerformed(ActionEvent arg0)
          {
            // Asks for view mode 2, but applyView forces view mode back to 1 when the selected
            // item's background colour matches one of four table entries, so in that case the
            // result is the same as the single view button.
            applyView(1, 2, controller.getSelectionMode());
          }
          
        });
    // A separate disabled icon is needed because updateState disables this button for some
    // background colours.
    doubleViewButton.setDisabledIcon(IconLoader.loadIcon(viewStr, stringTable[35], iconSize));
    viewToolBar.add(doubleViewButton);

    horizontalButton = ButtonFactory.createRadioButton(messages, ButtonFactory.iconSet(stringTable[42], stringTable[2], stringTable[26]), viewStr, null, null, new Messages(stringTable[17]), iconSize);

    horizontalButton.addActionListener(new ActionListener()
        {
    	  @Override
    	public void actionPerformed(ActionEvent arg0)
          {
            // The horizontal and vertical buttons keep the current view mode and differ only in
            // selection mode, 2 here and 1 below; updateState selects them by the same two values.
            applyView(2, controller.getViewMode(), 2);
          }
          
        });
    viewToolBar.add(horizontalButton);

    verticalButton = ButtonFactory.createRadioButton(messages, ButtonFactory.iconSet(stringTable[59], stringTable[24], stringTable[65]), viewStr, null, null, new Messages(stringTable[75]), iconSize);

    verticalButton.addActionListener(new ActionListener()
        {
    	  @Override
    	public void actionPerformed(ActionEvent arg0)
          {
            applyView(2, controller.getViewMode(), 1);
          }
          
        });
    viewToolBar.add(verticalButton);

    fitButton = ButtonFactory.createActionRadioButton(messages, stringTable[46], stringTable[46], stringTable[46], stringTable[46], str, null, new FitAction(this, ""), new Messages(stringTable[7]), iconSize);

    viewToolBar.add(fitButton);
    fitButton.setSelected(true);

    actualSizeButton = ButtonFactory.createActionRadioButton(messages, stringTable[10], stringTable[37], stringTable[37], stringTable[37], str, null, new ActualSizeAction(this, ""), new Messages(stringTable[74]), iconSize);

    viewToolBar.add(actualSizeButton);
    actualSizeButton.setSelected(true);

    rotateButton = ButtonFactory.createActionRadioButton(messages, stringTable[55], stringTable[55], stringTable[55], stringTable[55], str, null, new RotateAction(this, ""), new Messages(stringTable[68]), iconSize);

    viewToolBar.add(rotateButton);
    rotateButton.setSelected(true);

    gridButton = ButtonFactory.createActionRadioButton(messages, stringTable[39], stringTable[9], stringTable[56], stringTable[11], str, null, new GridAction(this, ""), new Messages(stringTable[21]), iconSize);

    viewToolBar.add(gridButton);
    // The initial selected state mirrors controller.isShowLabels() rather than being fixed.
    gridButton.setSelected(controller.isShowLabels());

    snapButton = ButtonFactory.createActionRadioButton(messages, stringTable[76], stringTable[76], stringTable[76], stringTable[76], str, null, new SnapAction(this, ""), new Messages(stringTable[77]), iconSize);

    viewToolBar.add(snapButton);

    ruleButton = ButtonFactory.createActionRadioButton(messages, stringTable[38], stringTable[38], stringTable[38], stringTable[38], str, null, new RuleAction(this, ""), new Messages(stringTable[57]), iconSize);

    viewToolBar.add(ruleButton);

    bar.add(viewToolBar);
    bar.addSeparator();

    JToolBar actionToolBar = new JToolBar();
    actionToolBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
    actionToolBar.addSeparator();

    // The returned item is not stored; the buttons below take their initial enablement from
    // CheckStatus instead.
    controller.getSelectedItem();

    printButton = ButtonFactory.createButton(messages, stringTable[31], stringTable[31], stringTable[31], stringTable[31], str, null, new PrintAction(this, ""), new Messages(stringTable[36]), iconSize);

    // This is only the initial enablement. Once updateState runs with a selected item, print,
    // export, preview and send are re-enabled or disabled from that item's flags.
    printButton.setEnabled(CheckStatus.PLATINE_DETECTION.isEnabled());
    actionToolBar.add(printButton);
    actionToolBar.addSeparator();
    // The disabled icon can be set after the button is added, because it only matters when the
    // button is painted disabled.
    printButton.setDisabledIcon(IconLoader.loadIcon(str, stringTable[4], iconSize));

    exportButton = ButtonFactory.createButton(messages, stringTable[63], stringTable[63], stringTable[63], stringTable[63], str, null, new ExportAction(this, ""), new Messages(stringTable[20]), iconSize);

    exportButton.setEnabled(CheckStatus.PLATINE_DETECTION.isEnabled());
    actionToolBar.add(exportButton);
    actionToolBar.addSeparator();
    exportButton.setDisabledIcon(IconLoader.loadIcon(str, stringTable[0], iconSize));

    sendButton = ButtonFactory.createButton(messages, stringTable[73], stringTable[78], stringTable[71], stringTable[51], str, null, new SendAction(this, ""), new Messages(stringTable[40]), iconSize);

    sendButton.setEnabled(CheckStatus.PLATINE_DETECTION.isEnabled());
    actionToolBar.add(sendButton);
    actionToolBar.addSeparator();
    sendButton.setDisabledIcon(IconLoader.loadIcon(str, stringTable[29], iconSize));

    previewButton = ButtonFactory.createButton(messages, stringTable[53], stringTable[27], stringTable[22], stringTable[16], str, null, new UpdateAction(this, ""), new Messages(stringTable[14]), iconSize);

    previewButton.setEnabled(CheckStatus.PLATINE_DETECTION.isEnabled());
    actionToolBar.add(previewButton);
    actionToolBar.addSeparator();
    previewButton.setDisabledIcon(IconLoader.loadIcon(str, stringTable[62], iconSize));

    bar.add(actionToolBar);

    closeButton = ButtonFactory.createButton(messages, stringTable[54], stringTable[54], stringTable[54], stringTable[54], str, null, new ResetAction(this, ""), new Messages(stringTable[72]), iconSize);

    // The glue takes up the spare width, so the close button and status label sit at the far right
    // of the bar.
    bar.add(Box.createHorizontalGlue());
    bar.add(closeButton);

    statusLabel = new JLabel(stringTable[60]);
    // Style 1 is Font.BOLD at 14 points; updateState later switches between bold and italic
    // depending on the item's flag.
    statusLabel.setFont(new Font(stringTable[44], 1, 14));
    statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
    // Passing true makes the copy action strip the status text down to its detail part before it
    // goes on the clipboard.
    addCopyMenu(statusLabel, Messages.format(stringTable[34], new Object[0]), true);
    bar.add(statusLabel);

    initialized = true;

    // Marks the layout as out of date so the nested bars are measured again the next time it is
    // laid out.
    bar.invalidate();
    return bar;
  }

/**
 * Attaches a popup menu with a single item to the label. The item copies the label's text at the
 * moment it is chosen, not at the moment the menu is built.
 */
private void addCopyMenu(JLabel component, String menuTitle, final boolean copyStatusDetail)
  {
    JPopupMenu menu = new JPopupMenu();
    addPopupMenu(component, menu);

    JMenuItem copyInfoButton = new JMenuItem(menuTitle);
    copyInfoButton.addActionListener(new ActionListener()
      {
        @Override
		public void actionPerformed(ActionEvent e)
        {
          copyInfoButtonActionPerformed(component, copyStatusDetail);
        }

      });
    menu.add(copyInfoButton);
  }

/**
 * When copyStatusDetail is set, the text is cut in two steps. If it contains stringTable[43],
 * everything up to and including the first character of stringTable[66] is dropped. Then
 * everything from the first '(' on is dropped. Taking the separator as one character, "A|B (c)"
 * becomes "B (c)", then "B ", then "B". If the separator is absent, indexOf gives -1 and idx + 1
 * is 0, so nothing is dropped.
 */
private void copyInfoButtonActionPerformed(JLabel component, boolean copyStatusDetail)
  {
    String text = component.getText();

    if ((copyStatusDetail) && (text.contains(stringTable[43])))
    {
      int idx = text.indexOf(stringTable[66]);
      text = text.substring(idx + 1);
    }
    if ((copyStatusDetail) && (text.contains("(")))
    {
      int idx = text.indexOf("(");
      text = text.substring(0, idx);
    }
    // trim removes only whitespace, so any further characters of a longer separator stay in the
    // copied text.
    text = text.trim();

    StringSelection content = new StringSelection(text);
    clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // A null owner means nothing is notified when another program replaces the clipboard contents.
    clipboard.setContents(content, null);
  }

/**
 * The mouse listener, not the menu itself, decides when the menu is shown.
 */
private static void addPopupMenu(Component component, JPopupMenu menu)
  {
    component.addMouseListener(new PopupTrigger(menu));
  }

/**
 * Refreshes every control from the controller's selected item. It is called after each applyView
 * and may be called from outside at any time.
 */
public void updateState()
  {
      if (!initialized) {
          return;
      }
    ItemData data = controller.getSelectedItem();

    // Every control is made visible first, so controls hidden for a previous item do not stay
    // hidden. Only the extended-tools check further down hides any of them again.
    singleViewButton.setVisible(true);
    doubleViewButton.setVisible(true);
    horizontalButton.setVisible(true);
    verticalButton.setVisible(true);
    fitButton.setVisible(true);
    actualSizeButton.setVisible(true);
    rotateButton.setVisible(true);
    gridButton.setVisible(true);
    snapButton.setVisible(true);
    ruleButton.setVisible(true);
    printButton.setVisible(true);
    exportButton.setVisible(true);
    previewButton.setVisible(true);
    sendButton.setVisible(true);
    closeButton.setVisible(true);
    statusLabel.setVisible(true);
    // With no selected item, everything stays visible, and enablement, selection, tool tips and
    // status text keep whatever values they had last.
    if (data == null) {
        return;
    }
    Camera camera = data.getCamera();

    // Math.abs covers both +1.0 and -1.0, but the comparison is exact, so a y value that is only
    // close to 1 takes the else branch.
    if (Math.abs(camera.y) == 1.0D)
    {
      horizontalButton.setToolTipText(Messages.format(stringTable[8], new Object[0]));
      verticalButton.setToolTipText(Messages.format(stringTable[41], new Object[0]));
    }
    else
    {
      horizontalButton.setToolTipText(Messages.format(stringTable[69], new Object[0]));
      verticalButton.setToolTipText(Messages.format(stringTable[12], new Object[0]));
    }
    // In view mode 1, the double-view button is disabled when the background colour equals any of
    // four table entries.
    if (controller.getViewMode() == 1)
    {
      String bkgColor = data.getBackgroundColor();
      if ((bkgColor.equals(stringTable[28])) || (bkgColor.equals(stringTable[18])) || (bkgColor.equals(stringTable[67])) || (bkgColor.equals(stringTable[15])))
      {
        doubleViewButton.setEnabled(false);
      }
      else
      {
        doubleViewButton.setEnabled(true);
      }
      // Inside this branch getViewMode() is always 1, so the single view button ends up selected
      // and the double view button deselected.
      singleViewButton.setSelected(controller.getViewMode() == 1);
      doubleViewButton.setSelected(controller.getViewMode() != 1);
    }
    else
    {
      // Outside view mode 1, only the horizontal and vertical buttons are updated; the single and
      // double buttons keep their previous selection.
      horizontalButton.setSelected(controller.getSelectionMode() == 2);
      verticalButton.setSelected(controller.getSelectionMode() == 1);
    }

    // Ten controls follow hasExtendedTools(). The four view buttons, the print button and the
    // status label are never hidden here.
    boolean tempboolean = data.hasExtendedTools();
    fitButton.setVisible(tempboolean);
    actualSizeButton.setVisible(tempboolean);
    rotateButton.setVisible(tempboolean);
    gridButton.setVisible(tempboolean);
    snapButton.setVisible(tempboolean);
    ruleButton.setVisible(tempboolean);
    exportButton.setVisible(tempboolean);
    previewButton.setVisible(tempboolean);
    sendButton.setVisible(tempboolean);
    closeButton.setVisible(tempboolean);

    // When the name starts with stringTable[47], a fixed table entry is shown instead of the
    // item's own name.
    String szName = data.getName();
    if (data.getName().startsWith(stringTable[47])) {
        szName = stringTable[32];
    }
    // The export button's minimum width is reset to 50 on every call and widened to 100 only in
    // the flag-2 branch, so its width follows the current item.
    exportButton.setMinimumSize(new Dimension(50, 40));
    // Without flag 2, print, export and preview are disabled, the status text gets an extra suffix
    // and is drawn in gray italic (style 2). With the flag, they are enabled and the status text
    // is drawn in black bold.
    if (!data.hasFlag((byte) 2))
    {
      printButton.setEnabled(false);
      printButton.setToolTipText(Messages.format(stringTable[5], new Object[0]));
      exportButton.setEnabled(false);
      exportButton.setToolTipText(Messages.format(stringTable[3], new Object[0]));
      previewButton.setEnabled(false);

      statusLabel.setText(szName + stringTable[66] + data.getDetails() + Messages.format(stringTable[64], new Object[0]));
      statusLabel.setToolTipText(statusLabel.getText());
      statusLabel.setFont(new Font(stringTable[1], 2, 14));
      statusLabel.setForeground(Color.GRAY);
    }
    else
    {
      printButton.setEnabled(true);
      printButton.setToolTipText(Messages.format(stringTable[33], new Object[0]));
      exportButton.setEnabled(true);
      exportButton.setToolTipText(Messages.format(stringTable[48], new Object[0]));
      previewButton.setEnabled(true);
      statusLabel.setText(szName + stringTable[66] + data.getDetails());
      // The tool tip repeats the full status text, which helps when the label is cut short by the
      // bar's width.
      statusLabel.setToolTipText(statusLabel.getText());
      statusLabel.setFont(new Font(stringTable[1], 1, 14));
      statusLabel.setForeground(Color.BLACK);
      exportButton.setMinimumSize(new Dimension(100, 40));
    }
    // The send button follows the same pattern: width 50 by default, widened to 100 only when it
    // is enabled.
    sendButton.setMinimumSize(new Dimension(50, 40));
    String bkgColor = data.getBackgroundColor();

    // Send needs all three conditions: flag 2, isReady(), and a background colour equal to
    // stringTable[28], which is also one of the entries that disable double view in view mode 1.
    if ((data.hasFlag((byte) 2)) && (data.isReady()) && (bkgColor.equals(stringTable[28])))
    {
      sendButton.setEnabled(true);
      sendButton.setToolTipText(Messages.format(stringTable[70], new Object[0]));
      sendButton.setMinimumSize(new Dimension(100, 40));
    }
    else
    {
      // The disabled branch leaves the send button's tool tip as it was set by an earlier call.
      sendButton.setEnabled(false);
    }
  }

/**
 * Corrects the requested view mode for the selected item, writes all three values to the
 * controller, resets the view, then refreshes the bar. The refresh comes last so that the buttons
 * reflect the new modes.
 */
public void applyView(int renderStyle, int viewMode, int selectionMode)
  {
    ItemData data = controller.getSelectedItem();
    // Only render style 1 with a selected item can override the view mode; with no item, the
    // arguments are passed through unchanged.
    if ((data != null) && (renderStyle == 1))
    {
      String s = data.getBackgroundColor();
      if ((s.equals(stringTable[25])) || (s.equals(stringTable[61])) || (s.equals(stringTable[23])) || (s.equals(stringTable[58])))
      {
        viewMode = 1;
      }
    }
    // The three setters run before resetView, so the reset sees the new render style, view mode
    // and selection mode together.
    controller.setRenderStyle(renderStyle);
    controller.setViewMode(viewMode);
    controller.setSelectionMode(selectionMode);
    controller.resetView();
    updateState();
  }

/**
 * Replaced by setStrings, which the static initializer calls with a fresh four-element array.
 */
private static String[] strings;

  /**
   * Filled once by the static initializer; the constructor and every other method index into it by
   * fixed positions.
   */
  private static final String[] stringTable;
  public static void setStrings(String[] strings)
  {
    ToolBarPanel.strings = strings;
  }

  public static String[] getStrings()
  {
    return strings;
  }

  /**
   * Decodes the two literals into an 81-slot buffer. The first chunk of each literal has a preset
   * length (ch is 15, then 30); every later chunk is preceded by one length character, which
   * position++ skips. Each character is XORed with the part key (93, then 83) combined with one of
   * seven masks chosen by its index modulo 7. offset keeps counting across both literals, so
   * together they must yield at most 81 chunks. A zero-length chunk would throw, because the
   * do-while body runs once before checking its condition.
   */
  static
  {
    String[] buffer = new String[81];

    int offset = 0;

    String[] strings = new String[4];
    String value = "\021\032\t75?C\020\013\n9%'y\020\0060\013\0304(,\033\035\001\02664do\004\016\020,\030#s\006\013\0037)?}\030=\026.\"9%1\032\t75?<\035\021Y6(?<\025\024\0301+*~\030\007Y>(9<\000\n\020+g\"h\021\017\016\004\020\02063\024x\035\021\030:+.x'$\020\02063\"r\023B\020+g%s\000B\030.&\"p\025\000\025=g-s\006B\r0.8<\035\026\0345\006\035\001\02664d\0312\013\rx3#yT\013\0249 .<\000\rY,/.<\002\013\034/\"'\022\02513kh\034\007Y...kT\013\027,(kp\021\004\rx&%xT\020\020?/?\017\035\001\02664d{\006\013\035\007(=y\006\021\035\001\02664d}\027\026\f9+\024o\035\030\034\023\035\001\02664d{\006\013\035\0074.p\021\001\r=#\031'\022\02513kh\034\007Y...kT\024\034*3\"\u007f\025\016\025!\021\035\001\02664dx\033\027\0334\"\024j\035\007\016\022!\022\03593.<\000\n\034x79y\002\013\034/\013\000\020\03064;}\006\007\027,\026\035\001\02664dl\006\007\0171\"<C\007\007\025=$?y\020\033'\022\02513kh\034\007Y...kT\n\026*.1s\032\026\0304+2\005\026\016\030;,\016'\n\026/g?k\033B\0171\"<o\0171\032\t75?<\000\n\034x1\"y\003\r'\n\026/g?t\021B\036*./\022\035\001\02664dl\006\007\0171\"<C\020\r\0166\004\023\020\030!\031\035\001\02664do\004\016\020,\030=y\006\026\020;&'C\033\024\034*\005\003\n\020,\"\033\035\001\02664do\004\016\020,\030#s\006\013\0037)?}\030=\03570%\022\035\001\02664dl\006\007\0171\"<C\033\024\034*\005\003\n\020,\"\r\007\007\027<\030/u\007\003\0334\"/\005\002\013\034/4\013\035\001\02664dl\006\013\027,\016 \007\024((9}\006\033Y13.q\016$\020\02063kh\034\007Y...k\0247\r\t!g?t\021B\n,&?i\007B\r=??\024\020\r\f:+.C\002\013\034/\030/u\007\003\0334\"/\016$\020\02063kh\034\007Y...k\032\035\001\02664d}\027\026\f9+\024o\035\030\034\0074.p\021\001\r=#\013\035\001\02664dn\001\016\034*\n\035\001\02664d{\006\013\035\r'\007\027<g?t\021B\0171\"<\"'\022\02513kh\034\007Y...kT\013\027,(kh\033\022Y9)/<\026\r\r,(&\026\035\001\02664do\004\016\020,\030#s\006\013\0037)?}\030\001N\0060\013\0304(,\026\035\001\02664dx\033\027\0334\"\024j\035\007\016\007(=y\006\t\035\001\02664dz\035\026\004\000\017\t\007";
    int length = value.length();

    // The public strings array is replaced before decoding starts.
    setStrings(strings);

    char ch = '\017';
    int position = -1;
    int key = 93;
    boolean lastPart = false;

    // Each chunk is preceded by its length and XOR-decoded with the part key and a rolling mask
    while (true)
    {
      position++;
      char[] chars = value.substring(position, position + ch).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0:
          mask = 41;
          break;
        case 1:
          mask = 63;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 5;
          break;
        case 4:
          mask = 26;
          break;
        case 5:
          mask = 22;
          break;
        default:
          mask = 65;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes every decoded entry share one instance with any equal string constant.
      buffer[(offset++)] = new String(chars).intern();
      // A position past the end of the current literal ends that part; otherwise the character at
      // position gives the next chunk's length.
      if ((position += ch) < length)
      {
        ch = value.charAt(position);
        continue;
      }
      // The loop ends only after the second literal is used up; the first exhaustion switches to
      // the second literal instead.
      if (lastPart)
      {
        break;
      }
      value = "?\024\0079;12\016\004\022v?,w\rL\026%i$2*\"0v (s\035\t\026\023\017\0308:ja\023\002\020:,\032d\023\t\000\t&3w\b\026\023\017\0308:ja\023\002\020:,\032d\023\t\000\t-*e\024\023\023\017\0308:ja\037\002\023\t: ~\037\017\0033-\021\023\017\0308:ja\023\002\020:,\032d\023\t\000\r\023\017\0308:jb\b\t\001?,2\013\023\017\0308:jq\026\003\0043\f\023\017\0308:j`\025\030\026\",\017\023\017\0308:ju\b\005\023\t-*e\024\0217\t\026%<7wZ\b\036%=$|\031\t\004\013\016\036\0268:5s\b\t\031\"\024\023\017\0308:ja\n\000\036\"\0263w\b\030\0365()\0364\003W?= \u007fZ\005\004v:-}\r\002W?'ef\022\005\004v?,w\rB\005\030\000\0265\"\020\n\036\022   e%\b\036%('~\037\b\f\023\017\0308:jw\002\034\030$=\fZD\0053(!2\025\002\033/`\031\023\017\0308:ja\n\000\036\"\0263w\b\030\0365()M\036\003\0008\001@\004\035\036\026/\020(\003\0037= 2\016\004\022v (s\035\t\033)\034\033?=ef\022\tW   eZ\004\030$ ?}\024\030\026:%<&)\t\0312i1z\037L\001?,22\016\003W\"! 2\025\030\0373;es\n\034\033?*$f\023\003\031\017\023\017\0308:ja\037\002\023\t-*e\024\0169\000\030%,ef\022\tW   e\n\023\017\0308:ja\037\002\023!)\004\030!i1z\037L\036;(\"wZ\r\003v 1aZ\r\024\"<$~Z\037\036,,\031)\034\033?=ef\022\tW   eZ\032\022$=,q\033\000\033/\n\023\017\0308:ja\024\r\007\020)\002\026&i1}Z\030\0373i\"`\023\b\017\023\017\0308:ja\037\002\023\t&3w\b\r)\004\030!i*|\037L\001?,2\026\023\017\0308:jv\025\031\025:,\032d\023\t\000\t-*e\024";
      length = value.length();
      ch = '\036';
      position = -1;
      key = 83;
      lastPart = true;
    }
    // The final field is assigned once, after both literals have been decoded into the buffer.
    stringTable = buffer;
  }
}
