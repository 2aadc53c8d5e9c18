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

public class ToolBarPanel
{
  private JToolBar toolBar;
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
  private boolean initialized = false;
  ModelViewPanel controller;
  private Clipboard clipboard = null;

public JToolBar getToolBar()
  {
    return toolBar;
  }

public ToolBarPanel(ModelViewPanel controller)
  {
    this.controller = controller;
    toolBar = buildToolBar();
  }

private JToolBar buildToolBar()
  {
    JToolBar bar = new JToolBar(0);
    bar.setFloatable(false);
    String str = stringTable[6];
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
            applyView(1, 2, controller.getSelectionMode());
          }
          
        });
    doubleViewButton.setDisabledIcon(IconLoader.loadIcon(viewStr, stringTable[35], iconSize));
    viewToolBar.add(doubleViewButton);

    horizontalButton = ButtonFactory.createRadioButton(messages, ButtonFactory.iconSet(stringTable[42], stringTable[2], stringTable[26]), viewStr, null, null, new Messages(stringTable[17]), iconSize);

    horizontalButton.addActionListener(new ActionListener()
        {
    	  @Override
    	public void actionPerformed(ActionEvent arg0)
          {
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

    controller.getSelectedItem();

    printButton = ButtonFactory.createButton(messages, stringTable[31], stringTable[31], stringTable[31], stringTable[31], str, null, new PrintAction(this, ""), new Messages(stringTable[36]), iconSize);

    printButton.setEnabled(CheckStatus.PLATINE_DETECTION.isEnabled());
    actionToolBar.add(printButton);
    actionToolBar.addSeparator();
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

    bar.add(Box.createHorizontalGlue());
    bar.add(closeButton);

    statusLabel = new JLabel(stringTable[60]);
    statusLabel.setFont(new Font(stringTable[44], 1, 14));
    statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
    addCopyMenu(statusLabel, Messages.format(stringTable[34], new Object[0]), true);
    bar.add(statusLabel);

    initialized = true;

    bar.invalidate();
    return bar;
  }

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

private void copyInfoButtonActionPerformed(JLabel component, boolean copyStatusDetail)
  {
    String text = component.getText();

    if ((copyStatusDetail) && (text.contains(stringTable[43])))
    {
      int idx = text.indexOf(stringTable[66]);
      text = text.substring(idx + 1);
    }
    if ((copyStatusDetail) && (text.contains("")))
    {
      int idx = text.indexOf("");
      text = text.substring(0, idx);
    }
    text = text.trim();

    StringSelection content = new StringSelection(text);
    clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents(content, null);
  }

private static void addPopupMenu(Component component, JPopupMenu menu)
  {
    component.addMouseListener(new PopupTrigger(menu));
  }

public void updateState()
  {
      if (!initialized) {
          return;
      }
    ItemData data = controller.getSelectedItem();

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
    if (data == null) {
        return;
    }
    Camera camera = data.getCamera();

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
      singleViewButton.setSelected(controller.getViewMode() == 1);
      doubleViewButton.setSelected(controller.getViewMode() != 1);
    }
    else
    {
      horizontalButton.setSelected(controller.getSelectionMode() == 2);
      verticalButton.setSelected(controller.getSelectionMode() == 1);
    }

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

    String szName = data.getName();
    if (data.getName().startsWith(stringTable[47])) {
        szName = stringTable[32];
    }
    exportButton.setMinimumSize(new Dimension(50, 40));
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
      statusLabel.setToolTipText(statusLabel.getText());
      statusLabel.setFont(new Font(stringTable[1], 1, 14));
      statusLabel.setForeground(Color.BLACK);
      exportButton.setMinimumSize(new Dimension(100, 40));
    }
    sendButton.setMinimumSize(new Dimension(50, 40));
    String bkgColor = data.getBackgroundColor();

    if ((data.hasFlag((byte) 2)) && (data.isReady()) && (bkgColor.equals(stringTable[28])))
    {
      sendButton.setEnabled(true);
      sendButton.setToolTipText(Messages.format(stringTable[70], new Object[0]));
      sendButton.setMinimumSize(new Dimension(100, 40));
    }
    else
    {
      sendButton.setEnabled(false);
    }
  }

public void applyView(int renderStyle, int viewMode, int selectionMode)
  {
    ItemData data = controller.getSelectedItem();
    if ((data != null) && (renderStyle == 1))
    {
      String s = data.getBackgroundColor();
      if ((s.equals(stringTable[25])) || (s.equals(stringTable[61])) || (s.equals(stringTable[23])) || (s.equals(stringTable[58])))
      {
        viewMode = 1;
      }
    }
    controller.setRenderStyle(renderStyle);
    controller.setViewMode(viewMode);
    controller.setSelectionMode(selectionMode);
    controller.resetView();
    updateState();
  }

private static String[] strings;

  private static final String[] stringTable;
  public static void setStrings(String[] strings)
  {
    ToolBarPanel.strings = strings;
  }

  public static String[] getStrings()
  {
    return strings;
  }

  static
  {
    String[] buffer = new String[81];

    int offset = 0;

    String[] strings = new String[4];
    String value = "";
    int length = value.length();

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
      buffer[(offset++)] = new String(chars).intern();
      if ((position += ch) < length)
      {
        ch = value.charAt(position);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      value = "";
      length = value.length();
      ch = '\036';
      position = -1;
      key = 83;
      lastPart = true;
    }
    stringTable = buffer;
  }
}
