package unnamed;

import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class AbstractOptionsBuilder implements OptionsProvider {
  private static final String[] strings = decodeStrings();
  public static final OptionItem EMPTY_ITEM = new OptionItem(new Messages(strings[33]), Model4.EMPTY_KEY, new EmptyModel(null), null);
  public static final int LAYOUT_SINGLE = 1;
  public static final int LAYOUT_DOUBLE = 2;
  public static final int LAYOUT_TRIPLE = 3;
  protected static LayoutBuilder localizeAction = new LayoutBuilder().setLayoutConstraints(strings[49]);
  protected static int buttonWidth = 32;
  static LayoutBuilder panelStyle = new LayoutBuilder().setLayoutConstraints(strings[7]).setColumnConstraints(strings[4]).setRowConstraints("").setComponentConstraints("");
  private static AtomicBoolean visibilityFlag = new AtomicBoolean(false);
  private static AtomicBoolean expandedFlag = new AtomicBoolean(true);

  @Override
  public JComponent createComponent(Model4 model4) { return Components.build(createSections(model4)); }

  @Override
  public OptionNode[] createSections(Model4 model4) {
    OptionNode panelSection = new OptionGroup(null, new OptionNode[]{createPanel(model4)});
    OptionNode footerSection = new OptionGroup(null, createFooter(model4));
    OptionNode creatorSection = new OptionGroup(null, new OptionNode[]{createCreatorRow(model4)});
    return new OptionNode[]{panelSection, footerSection, creatorSection};
  }

  @Override
  public String describe(@ShapeMarker Model4 model4) {
    List<String> lines = new ArrayList<String>();
    addHeaderLines(lines);
    lines.add(new StringBuilder(strings[21]).append(model4.getTypeName()).toString());
    OptionNode[] sections = createSections(model4);
    int i = 0;
    int hasMore = (i < sections.length) ? 1 : 0;
    if (hasMore == 0)
      return String.join("\n", lines);
    do {
      sections[i].appendLines(lines, 0);
      i++;
      hasMore = (i < sections.length) ? 1 : 0;
    } while (hasMore != 0);
    return String.join("\n", lines);
  }

  private static void addHeaderLines(List<String> lines) {
    lines.add(strings[51]);
    lines.add(strings[11]);
    lines.add(strings[35]);
    lines.add(strings[9]);
    lines.add(strings[18]);
  }

  @Override
  public OptionGroup createPanel(Model4 model4) {
    List<OptionNode> topLevel = new ArrayList<OptionNode>(25);
    Messages header = new Messages(strings[52]);
    List<OptionNode> generalItems = createGeneralItems(model4);
    topLevel.addAll(generalItems);
    List<OptionNode> extraItems = createExtraItems(model4);
    OptionNode group = new OptionGroup(header, extraItems).bindState(visibilityFlag);
    topLevel.add(group);
    OptionNode[] items = (OptionNode[]) topLevel.toArray(new OptionNode[topLevel.size()]);
    return new OptionGroup(null, 0, panelStyle, items);
  }

  public List<OptionNode> createGeneralItems(Model4 model4) { return buildItems(model4, Availability.HIDDEN, Availability.HIDDEN, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.HIDDEN, Availability.ENABLED); }

  public List<OptionNode> buildItems(Model4 doc, Availability drawColor, Availability drawBrush, Availability drawFont, Availability drawPath, Availability drawShape, Availability drawText, Availability toolsTab, Availability symbol) {
    DrawingFlags drawingFlags = new DrawingFlags(drawBrush, drawFont, drawPath, drawShape, drawText, symbol);
    VisibilityFlags visibilityFlags = new VisibilityFlags(drawColor, toolsTab);
    List<OptionNode> items = new ArrayList<OptionNode>();
    addDrawingGroup(doc, drawingFlags, items);
    addVisibilityGroup(doc, visibilityFlags, items);
    addNameItem(doc, symbol, items);
    return items;
  }

  private void addVisibilityGroup(Model4 doc, VisibilityFlags flags, List<OptionNode> items) {
    List<OptionNode> visibilityItems = createVisibilityItems(doc, flags);
    OptionNode[] visibilityArray = (OptionNode[]) visibilityItems.toArray(new OptionNode[visibilityItems.size()]);
    LayoutBuilder layout = ComponentUtil.createVisibilityLayout();
    layout.setComponentConstraints("");
    OptionNode group = new OptionGroup(null, LAYOUT_SINGLE, layout, visibilityArray);
    items.add(group);
  }

  private void addDrawingGroup(Model4 doc, DrawingFlags flags, List<OptionNode> items) {
    List<OptionNode> drawingItems = createDrawingItems(doc, flags);
    OptionNode[] drawingArray = (OptionNode[]) drawingItems.toArray(new OptionNode[drawingItems.size()]);
    LayoutBuilder layout = ComponentUtil.createDrawingLayout();
    layout.setComponentConstraints("");
    OptionNode group = new OptionGroup(null, LAYOUT_SINGLE, layout, drawingArray);
    items.add(group);
  }

  private void addNameItem(Model4 doc, Availability state, List<OptionNode> items) {
    if (state == Availability.HIDDEN) {
      items.add(null);
      return;
    }
    Messages caption = Messages.NONE;
    Messages tooltip = Messages.NONE;
    String[] options = new String[4];
    options[0] = strings[12];
    options[1] = strings[13];
    options[2] = strings[6];
    options[3] = strings[0];
    List<String> alignItems = ButtonFactory.listOf(options);
    ButtonFactory actionFactory = new ButtonFactory(caption, tooltip, null, alignItems, Integer.valueOf(16), Availability.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, FieldSpec.DEFAULT_ACTION);
    FieldSpec fieldSpec = new FieldSpec(caption, tooltip, state, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
    LayoutBuilder layoutBuilder = ComponentUtil.createDefaultLayout();
    Messages label = new Messages(strings[36]);
    OptionItem item = new ToggleOption(label, PropKey.NAME, ActionKey.SHOWNAME, doc, layoutBuilder, fieldSpec, actionFactory);
    items.add(item);
  }

  private List<OptionNode> createDrawingItems(Model4 doc, DrawingFlags flags) {
    List<OptionNode> result = new ArrayList<OptionNode>();
    OptionItem colorItem = createDrawItemDefault(doc, DrawKey.COLOR, flags.color);
    result.add(colorItem);
    OptionItem drawnItem = createDrawItemDefault(doc, DrawKey.DRAWN, flags.drawn);
    result.add(drawnItem);
    OptionItem drawnInMapItem = createDrawItemDefault(doc, DrawKey.DRAWN_IN_MAP, flags.drawnInMap);
    result.add(drawnInMapItem);
    OptionItem drawn3dItem = createDrawItemDefault(doc, DrawKey.DRAWN_IN_3D, flags.drawnIn3d);
    result.add(drawn3dItem);
    if (flags.localize == Availability.HIDDEN) {
      result.add(EMPTY_ITEM);
      return result;
    }
    OptionItem localizeItem = createLocalizeButton(doc, flags.localize);
    result.add(localizeItem);
    return result;
  }

  private List<OptionNode> createVisibilityItems(Model4 doc, VisibilityFlags flags) {
    List<OptionNode> result = new ArrayList<OptionNode>();
    if (flags.transparency == Availability.HIDDEN) {
      result.add(EMPTY_ITEM);
    } else {
      addTransparencyItem(doc, flags.transparency, result);
    }
    if (flags.propagate == Availability.HIDDEN) {
      result.add(EMPTY_ITEM);
    } else {
      addPropagateItem(doc, flags.propagate, result);
    }
    return result;
  }

  private void addTransparencyItem(Model4 doc, Availability availability, List<OptionNode> items) {
    if (((DocumentInfo) doc).supportsTransparency()) {
      ButtonFactory factory = new ButtonFactory(new Messages(strings[42]), Messages.NONE, (String) null, Integer.valueOf(0), availability, Boolean.valueOf(false), JCheckBox.class);
      OptionItem option = new ActionOption(new Messages(strings[43]), TransparencyKey.TRANPARENCY, doc, factory, null);
      items.add(option);
    }
  }

  private void addPropagateItem(Model4 doc, Availability availability, List<OptionNode> items) {
    ButtonFactory factory = new ButtonFactory(new Messages(strings[16]), Messages.NONE, (String) null, Integer.valueOf(0), availability, Boolean.valueOf(false), JCheckBox.class);
    OptionItem option = new ActionOption(new Messages(strings[10]), TransparencyKey.PROPAGATE, doc, factory, null);
    items.add(option);
  }

  private OptionItem createDrawItem(Model4 doc, DrawKey key, Availability state, Messages caption, Messages tooltip) {
    if (state == Availability.HIDDEN)
      return EMPTY_ITEM;
    switch (key) {
      case COLOR:
        String label = (doc instanceof DocumentInfo) ? strings[30] : strings[32];
        return new OptionItem(new Messages(label), DrawKey.COLOR, doc, null);
      case DRAWN:
        List<String> methods = drawnOptions();
        ButtonFactory actionFactory = new ButtonFactory(caption, tooltip, methods, Integer.valueOf(buttonWidth), state, Boolean.valueOf(false), JToggleButton.class);
        return new ActionOption(new Messages(strings[50]), key, doc, actionFactory, null);
      case DRAWN_IN_MAP:
        List<String> fonts = drawnInMapOptions();
        ButtonFactory actionFactory2 = new ButtonFactory(caption, tooltip, fonts, Integer.valueOf(buttonWidth), state, Boolean.valueOf(false), JToggleButton.class);
        return new ActionOption(new Messages(strings[1]), key, doc, actionFactory2, null);
      case DRAWN_IN_3D:
        List<String> origins = drawn3dOptions();
        ButtonFactory actionFactory3 = new ButtonFactory(caption, tooltip, origins, Integer.valueOf(buttonWidth), state, Boolean.valueOf(false), JToggleButton.class);
        return new ActionOption(new Messages(strings[44]), key, doc, actionFactory3, null);
    }
    return EMPTY_ITEM;
  }

  private OptionItem createDrawItemDefault(Model4 doc, DrawKey key, Availability state) { return createDrawItem(doc, key, state, Messages.NONE, Messages.NONE); }

  protected List<String> drawnOptions() {
    String[] options = new String[3];
    options[0] = strings[26];
    options[1] = strings[39];
    options[2] = strings[53];
    return ButtonFactory.listOf(options);
  }

  protected List<String> drawnInMapOptions() {
    String[] options = new String[3];
    options[0] = strings[41];
    options[1] = strings[24];
    options[2] = strings[46];
    return ButtonFactory.listOf(options);
  }

  protected List<String> drawn3dOptions() {
    String[] options = new String[3];
    options[0] = strings[3];
    options[1] = strings[20];
    options[2] = strings[45];
    return ButtonFactory.listOf(options);
  }

  public OptionItem createLocalizeButton(Model4 doc, Availability state) {
    ErrorLogAction errorLogAction = new ErrorLogAction(this, "");
    String[] options = new String[2];
    options[0] = strings[15];
    options[1] = strings[28];
    List<String> positions = ButtonFactory.listOf(options);
    Messages caption = Messages.NONE;
    Messages tooltip = Messages.NONE;
    ButtonFactory actionFactory = new ButtonFactory(caption, tooltip, null, positions, Integer.valueOf(buttonWidth), state, Boolean.valueOf(false), JButton.class, null, null, errorLogAction);
    String label = (doc instanceof Localizable) ? strings[48] : strings[27];
    return new ActionOption(new Messages(label), ActionKey.LOCALIZE, doc, actionFactory, localizeAction);
  }

  public List<OptionNode> createExtraItems(Model4 doc) { return emptyItems(doc, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED); }

  public List<OptionNode> emptyItems(Model4 doc, Availability resetToDefaults, Availability vectorMode, Availability pattern, Availability folder) { return new ArrayList<OptionNode>(); }

  @Override
  public List<OptionNode> createFooter(Model4 doc) {
    ArrayList<OptionNode> children = new ArrayList<OptionNode>();
    collectItems(children, doc);
    ArrayList<OptionNode> groups = new ArrayList<OptionNode>();
    String docTitle = strings[5];
    Messages title = new Messages(docTitle);
    OptionNode[] childArray = (OptionNode[]) children.toArray(new OptionNode[0]);
    OptionNode footerGroup = new OptionGroup(title, 0, childArray).bindState(expandedFlag);
    groups.add(footerGroup);
    return groups;
  }

  public boolean collectItems(List<OptionNode> items, Model4 doc) {
    ItemRegistry registry = ItemRegistry.getInstance();
    if (!registry.isEnabled())
      return false;
    Consumer<ProcessResult> handler = result -> addResultItem((ProcessorTask) result, doc, items);
    if (registry.getVerbosity() > LAYOUT_SINGLE) {
      String message = new StringBuilder(strings[2]).append(doc.getProperty(PropKey.NAME)).toString();
      Log.LOGGER.debug(message);
    }
    return registry.collect(handler, doc);
  }

  private boolean addResultItem(ProcessorTask task, Model4 doc, List<OptionNode> items) {
    RegistryEntry entry = ItemRegistry.lookup(task, doc);
    if (entry != null && entry.attribute != null) {
      AttributeKey key = entry.attribute;
      LayoutBuilder layout = ComponentUtil.createDefaultLayout();
      OptionItem item = new OptionItem(key.getLabel(), key, doc, layout);
      items.add(item);
      String message = new StringBuilder(strings[34]).append(key.name()).toString();
      Log.LOGGER.debug(message);
      return true;
    }
    return false;
  }

  @Override
  public OptionNode createCreatorRow(Model4 doc) { return createRowItems(doc, Availability.READ_ONLY, Availability.ENABLED, Availability.READ_ONLY); }

  public OptionNode createRowItems(Model4 doc, Availability creatorState, Availability dateState, Availability exportState) {
    String creatorPrefix = strings[37];
    String removeLabel = strings[22];
    String positionLabel = strings[31];
    LayoutBuilder creatorRowHints = new LayoutBuilder(creatorPrefix, removeLabel, positionLabel);
    LayoutBuilder defaultRowHints = ComponentUtil.createDefaultLayout();
    String exportSuffix = strings[40];
    String exportPrefix = strings[17];
    LayoutBuilder exportRowHints = new LayoutBuilder(exportSuffix, exportPrefix, "");
    String helpLines = strings[47];
    exportRowHints.setComponentConstraints(helpLines);
    String clearLabel = strings[23];
    String removeAllLabel = strings[38];
    List<String> removeItems = ButtonFactory.listOf(clearLabel, removeAllLabel);
    ChooseSaveFileAction chooseFileAction = new ChooseSaveFileAction(this, "", doc);
    FieldSpec creatorField = new FieldSpec(Messages.NONE, Messages.NONE, creatorState, JTextField.class);
    ButtonFactory removeButton = new ButtonFactory(Messages.NONE, Messages.NONE, removeItems, Integer.valueOf(32), dateState, Boolean.valueOf(false), JButton.class);
    FieldSpec dateField = new FieldSpec(Messages.NONE, Messages.NONE, exportState, JTextField.class);
    String exportLabel = strings[14];
    ButtonFactory exportButton = new ButtonFactory(new Messages(exportLabel), Messages.NONE, null, Integer.valueOf(32), Availability.ENABLED, Boolean.valueOf(true), JButton.class, null, null, chooseFileAction);
    boolean descriptionNeeded = FeatureFlags.isExportEnabled();
    OptionNode creatorItem = (creatorState != null) ? new ToggleOption(new Messages(strings[19]), PropKey.CREATOR, doc, creatorField, defaultRowHints) : EMPTY_ITEM;
    OptionNode removeItem = (dateState != null) ? new ActionOption(new Messages(strings[25]), ActionKey.REMOVE, doc, removeButton, exportRowHints) : EMPTY_ITEM;
    OptionNode dateItem = (exportState != null) ? new ToggleOption(new Messages(strings[8]), PropKey.DATE_CREATED, doc, dateField, defaultRowHints) : EMPTY_ITEM;
    OptionNode descriptionItem = descriptionNeeded ? new ActionOption(new Messages(strings[29]), PropKey.EXPORT, doc, exportButton, null) : EMPTY_ITEM;
    return new OptionGroup(Messages.NONE, LAYOUT_DOUBLE, creatorRowHints, creatorItem, removeItem, dateItem, descriptionItem);
  }

  // Splits two encoded blocks into length-prefixed parts and unmasks each part.
  private static String[] decodeStrings() {
    String[] result = new String[54];
    int count = 0;
    String data = "p\\W:+Max]]8\007\rc\f]MY#6Bdw\037U5(\034ZPT8=\001ypQ_t7\022ypPVt1\026htL\03027\020-\rp\\W:+Mik^O:k\006\013BXJ;/NkpST\t\nXKL&1\000xmZK\020p\\W:+Max]]8\007\006bnQ\025pQK1,\021-)\023O&9\022-(\023^=4\016u\f]^L1x\001\u007f|^L1<";
    int dataLength = data.length();
    char partLength = '\u000e';
    int index = -1;
    int key = 85;
    boolean secondBlock = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        chars[pos] = (char) (chars[pos] ^ (key ^ mask(pos)));
        pos++;
      } while (pos < chars.length);
      result[count++] = new String(chars).intern();
      index += partLength;
      if (index < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      if (secondBlock)
        return result;
      data = "\027/5E\001o\034\005f\"XSi\021\0162a[@w\001\0055\02604.]@|\025\024#aYSz\032\0236 _Du\027\031%/65DNu\007@'3H\001w\035\0232$I\001h\021\0032(BO;\026\031f2HBo\035\017(\017\t%.CR4\030\001$$A~t\022\006\020\t%.CR4\030\001$$A~t\002\0054\t%>1BSoZNh\016\t%.CR4\030\017% AHa\021\021!61AX;\000\017f\"EHw\020\022#/\b;!3BVF/=\bMkl\000\f6YM\007#4$LUt\006\022\t%.CR4\020\022'6C\022\u007f+\0170$_\0064?1H\033;\b;\033\032JSt\003=\013\t%.CR4\027\f# _\016\t%.CR4\031\0016\036BW~\006\0062#,BW~\013\t%.CR4\020\022'6C\006,)\"LU~\023\t%.CR4\030\017% AHa\021?)7HS\022%>1BSoT\004#2NSr\004\024/.C\016$)\"XL~\032\024f\"BMt\006\002;\033\005#)-BS\001@\025!\"%HE;\006\005!(^Ui\r@/5HL!T\031%'\"E\001r\000\005+a^It\003\023f(YR;\030\001$$A\004.',H\016\t(2HUhTPj'DMw\f\020\t%.CR4\006\005+.[DD\025\f*\020\t%.CR4\020\022'6C~t\002\0054\b\t(2HUhTP\t\t%.CR4\031\0016\01344 CRk\025\022#/Y\f44 CRk\025\022#/NX\013$4 ZO;\035\016fri\022\t%.CR4\020\022'6C\022\u007f+\004)6C\016\t%.CR4\031\0016\036INl\032\005\0074.ZY\b,)\"LMr\016\005\b\t(2HUhTP\005$4 ZO\025/$+HBoT\01765DNu\007@4$]Ni\000\f-)3H\001t\004\024/.CR\020\t%.CR4\020\022'6C~\u007f\033\027(";
      dataLength = data.length();
      partLength = '\u0017';
      index = -1;
      key = 44;
      secondBlock = true;
    }
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 76;
      case 1:
        return 106;
      case 2:
        return 109;
      case 3:
        return 1;
      case 4:
        return 13;
      case 5:
        return 55;
      default:
        return 88;
    }
  }
}
