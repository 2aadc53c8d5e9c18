package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * A parent {@link JPanel} optionally containing a {@link JTabbedPane}
 * for hosting {@link JPanel} tabs.
 */
public class TabbedPanel {

  protected static final String[] columnNames;
  public static final int defaultSize = 18;
  public static Color highlightColor;
  public static final String charsPrefix;
  public static final String titlePrefix;
  public static final String rawPrefix;
  public static final String arrayPrefix;
  public static final String tablePrefix;

  private static final String[] strings;

  static {
    // decodes the string table: length-prefixed chunks, each char xored with a rotating key
    String[] table = new String[25];
    int count = 0;
    String data = "K\023\n\037f.Jy\030\024\\#2\034*\004\n\025w8Aq\fT\034tdXM\005w\006\027\007i\004d\006\035\025\005d\035\f\034t\005F\025\024\005t\005d\035\f\034t\004d\006\035\025\004^\025\025\025\005|\025\032\025}\005s\034\031\002b\005d\025\032\034t\004d\006\035\025\004c\035\002\025\005s\034\031\002b\004D\r\b\025\007s\033\024\005|l_\006w\006\027\005aq\006w\006\027\005aq\004d\006\r\025\006w\006\027\005aq";
    int dataLength = "K\023\n\037f.Jy\030\024\\#2\034*\004\n\025w8Aq\fT\034tdXM\005w\006\027\007i\004d\006\035\025\005d\035\f\034t\005F\025\024\005t\005d\035\f\034t\004d\006\035\025\004^\025\025\025\005|\025\032\025}\005s\034\031\002b\005d\025\032\034t\004d\006\035\025\004c\035\002\025\005s\034\031\002b\004D\r\b\025\007s\033\024\005|l_\006w\006\027\005aq\006w\006\027\005aq\004d\006\r\025\006w\006\027\005aq".length();
    char chunkLength = '\u001d';
    int offset = -1;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 43;
            break;
          case 1:
            key = 79;
            break;
          case 2:
            key = 67;
            break;
          case 3:
            key = 75;
            break;
          case 4:
            key = 42;
            break;
          case 5:
            key = 57;
            break;
          default:
            key = 23;
            break;
        }
        chars[index] = (char) (chars[index] ^ (59 ^ key));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart)
        break;
      data = "x\035\034\024tl\rK)#\027cm[<\022\021\034}_\005s\034\031\002b\004w\006\027\007\026y\032\013\025eq\f XX\007cc\\0ETPwk@|";
      dataLength = "x\035\034\024tl\rK)#\027cm[<\022\021\034}_\005s\034\031\002b\004w\006\027\007\026y\032\013\025eq\f XX\007cc\\0ETPwk@|".length();
      chunkLength = '\u0006';
      offset = -1;
      lastPart = true;
    }
    strings = table;
    arrayPrefix = strings[11];
    rawPrefix = strings[17];
    charsPrefix = strings[13];
    tablePrefix = strings[10];
    titlePrefix = strings[3];

    highlightColor = new Color(0f, 0.5f, 0f);
    columnNames = new String[]{strings[7], strings[4], strings[14]};
  }

  protected JPanel parentPanel;
  protected JTabbedPane tabbedPane = null;
  private JPanel selectedPanel = null;

  public TabbedPanel(JPanel parentPanel) {
    this.parentPanel = parentPanel;
  }

  /**
   * Builds a panel with a filter bar above the scrollable table and adds it as a tab.
   *
   * @param model    the model bound to the table
   * @param settings settings that may override the filter columns
   * @param table    the table to show
   * @return the new panel
   */
  public JPanel createTablePanel(final Model model, final Settings settings, final ModifiableTreeTable table) {
    final String[] columns = ModifiableTreeTable.getHeaders();
    final String modelName = model.getName();

    model.bindTable(table);
    table.onRefreshEvent(model.getHost().getDataModel());
    table.setAutoCreateRowSorter(true);
    table.setHorizontalScrollEnabled(true);
    table.onEvent(null);
    final String[] columnNames;
    {
      String names_s = getString(settings, modelName);
      columnNames = names_s != null ? names_s.split(",") : TabbedPanel.columnNames;
    }
    final FilterBar filterBar = new FilterBar(model.getHost(), columnNames);

    filterBar.bindTable(table);

    GroupInfo groupInfo = new GroupInfo(strings[24], strings[0], strings[21]);
    final JPanel panel = new JPanel(groupInfo.getLayout());

    panel.add(filterBar, strings[1]);
    panel.add(new JScrollPane(table), strings[23]);
    addTab(panel, model.getTitle(), model.getIcon(), model.getTooltip());
    if (columns == null)
      Flags.set(new int[2]);
    return panel;
  }

  public void addTab(final JPanel panel, final String title, final Icon icon, final String tooltip) {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane();
      parentPanel.add(tabbedPane);
    }
    selectedPanel = panel;
    tabbedPane.addTab(title, icon, panel, tooltip);
  }

  public JPanel createPanel(final TabSpec item) {
    JPanel panel = new JPanel(new BorderLayout());

    addTab(panel, item.getTitle(), null, item.getTooltip());
    return panel;
  }

  public void collapseTabs() {
    if (getSelectedPanel() == null || tabbedPane == null || tabbedPane.getTabCount() > 1)
      return;
    parentPanel.remove(tabbedPane);
    tabbedPane.removeTabAt(0);
    tabbedPane = null;
    parentPanel.add(getSelectedPanel());
  }

  public static Settings copyValues(Settings row, final Settings settings, final String keySuffix) {
    final String key = !TextUtil.isNullOrEmpty(keySuffix) ? keySuffix : "";
    final String charsKey = new StringBuilder(strings[13]).append(key).toString();
    final String titleKey = new StringBuilder(strings[5]).append(key).toString();
    final String rawKey = new StringBuilder(strings[17]).append(key).toString();
    final String arrayKey = new StringBuilder(strings[11]).append(key).toString();
    final Settings newRow = settings != null ? settings : new Settings();

    if (row.containsKey(charsKey))
      newRow.putValue(charsKey, ((String) row.getValue(charsKey)).split("\n"));
    if (row.containsKey(rawKey)) {
      String s = (String) row.getValue(rawKey);

      if (s != null)
        newRow.putValue(rawKey, ValueParser.parseGroups(s));
    }
    if (row.containsKey(arrayKey))
      newRow.putValue(arrayKey, ValueParser.parseTree((String) row.getValue(arrayKey)));
    if (row.containsKey(titleKey))
      newRow.putValue((String) row.getValue(titleKey), key);
    return newRow;
  }

  public static String[] getStringArray(final Settings settings, final String key) {
    if (settings == null)
      return null;
    String[] t = (String[]) settings.getValue(new StringBuilder(strings[9]).append(!TextUtil.isNullOrEmpty(key) ? key : "").toString());
    if (t == null)
      t = (String[]) settings.getValue(strings[22]);
    return t;
  }

  public static List<Settings> getSettingsList(final Settings settings, final String key) {
    if (settings == null)
      return null;
    List<Settings> list = (List<Settings>) settings.getValue(new StringBuilder(strings[19]).append(!TextUtil.isNullOrEmpty(key) ? key : "").toString());
    if (list == null)
      list = (List<Settings>) settings.getValue(strings[16]);
    return list;
  }

  public static Settings getSettings(final Settings tabSettings, final String key) {
    if (tabSettings == null)
      return null;
    Settings settings = (Settings) tabSettings.getValue(new StringBuilder(strings[2]).append(!TextUtil.isNullOrEmpty(key) ? key : "").toString());
    if (settings == null)
      settings = (Settings) tabSettings.getValue(strings[6]);
    return settings;
  }

  public static String getString(final Settings tabSettings, final String key) {
    return (String) tabSettings.getValue(new StringBuilder(strings[15]).append(!TextUtil.isNullOrEmpty(key) ? key : "").toString());
  }

  public static int getInt(final Settings tabSettings, final String key) {
    if (tabSettings == null)
      return defaultSize;
    String s = !TextUtil.isNullOrEmpty(key) ? key : "";
    final String sizeKey = new StringBuilder(strings[12]).append(s).toString();

    if (tabSettings.containsKey(sizeKey))
      return Integer.parseInt((String) tabSettings.getValue(sizeKey));
    return defaultSize;
  }

  public static boolean isVisible(final Settings tabSettings, final String key) {
    if (tabSettings == null)
      return true;
    String s = !TextUtil.isNullOrEmpty(key) ? key : "";
    final String hiddenKey = new StringBuilder(strings[20]).append(s).toString();
    return !(tabSettings.containsKey(hiddenKey) && ((String) tabSettings.getValue(hiddenKey)).equalsIgnoreCase(strings[18]));
  }

  public static String getLabel(final Settings tabSettings, final String key) {
    if (tabSettings == null)
      return null;
    String s = !TextUtil.isNullOrEmpty(key) ? key : "";
    return (String) tabSettings.getValue(new StringBuilder(strings[8]).append(s).toString());
  }

  public JPanel getSelectedPanel() {
    return selectedPanel;
  }

  public Component getSelectedComponent() {
    if (tabbedPane != null)
      return tabbedPane;
    return selectedPanel;
  }
}
