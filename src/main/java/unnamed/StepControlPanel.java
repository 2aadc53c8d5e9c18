/*
 * Builds a small Swing control that shows a numeric step in a spinner, has minus and plus buttons
 * that push that step onto the active element, and has three mutually exclusive toggles that set
 * the `mode` string. Pressing a button runs `applyStep`, which checks the document, selection,
 * active element and overlay edit mode, picks an axis from `mode`, reads the value from the
 * spinner's text field, and then begins, applies and commits an edit on the document. Spinner
 * changes, toggle clicks and length or angle topic events on `EventBus` all call `refreshDisplay`,
 * which rewrites the info label from the overlay's edit mode. All labels, layout constraints and
 * icon names come from the static `STRINGS` table by fixed index.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

import geometry.Camera;

/**
 * The panel owns its child components and the listener list, and it reads the shared overlay and
 * document state through static accessors and the controller.
 */
public class StepControlPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  private JPanel innerPanel;
  /**
   * Re-entry guard for `fireChanged`: while it is true, a listener that triggers another change
   * does not cause the listeners to run again.
   */
  private boolean updating = false;
  public static final String PRIMARY;
  public static final String SECONDARY;
  public static final String TERTIARY;
  public static final int LENGTH_MODE = 1;
  public static final int ANGLE_MODE = 2;
  /**
   * Holds one of the table strings that a toggle assigns; `refreshDisplay` strips a marker from it
   * to form the label suffix, and `applyStep` matches it to choose an axis.
   */
  private String mode;
  private int stepFactor;
  private AppContext3 controller;
  private final EventListenerList listeners;
  private JSpinner spinner;
  private SpinnerNumberModel spinnerModel;
  private JButton incrementButton;
  private JButton decrementButton;
  /**
   * Horizontal margin in pixels, shared by both buttons and the spinner's text field.
   */
  private int insetSize;
  private double scale;
  private JPanel modePanel;
  private JToggleButton translateToggle;
  private JToggleButton rotateToggle;
  private JToggleButton pivotToggle;
  private final ButtonGroup modeGroup;
  private JPanel labelPanel;
  private JLabel infoLabel;
  private DataStore settings;
  /**
   * Static and shared by every instance; `updateStepSize` and `refreshDisplay` branch on whether
   * it is null.
   */
  private static String[] sharedStrings;

  private static final String[] STRINGS;

  // Decodes the class's string table.
  static {
    // The table has 58 slots, filled in order as chunks are decoded, so every fixed index used
    // elsewhere depends on this order.
    String[] decoded = new String[58];
    int count = 0;
    setStrings(new String[2]);
    // Each chunk is preceded by a character that holds its length, except the first chunk of this
    // segment, whose length of 21 is given by `chunkLength`.
    String data = "\007 7\003\003.\035.1r\000F)Xt'1\022O8T\b71>\037\003lTd\006\017\t\t.x\000\r71>\037\003mTdx5\001L*\0065,;\000|%\02671>\037\003mTdx3\037J:\032,t1\026M)\021&\005=7=\035P";
    int dataLength = data.length();
    char chunkLength = 21;
    // Starting at -1 lets the increment at the top of the loop step past each length character;
    // the first pass reads `substring(0, 21)` and then finds the next length at position 21.
    int position = -1;
    int key = 42;
    int segment = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over a character's index within its chunk, and each
        // character is XORed with `key ^ mask`; for example, index 9 gives 9 % 7 = 2, mask 120,
        // and 42 ^ 120 = 82.
        switch (index % 7) {
          case 0:
            mask = 126;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 120;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 94;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // `segment` starts at -1, so the first time data runs out the second segment is loaded;
      // after that it is 0 and the loop ends.
      if (segment == 0) {
        break;
      }
      data = "$\030\023wt\t9\036\036\023%'\0211\003P\0279h\r8\025\002V2c\020$\037\002Lw\0061(?\004'#\n+--0u\026'-++\016\023\025\032;'HpA\\\021%h\016(\013\021\b\037$X\003\017\024\037\0019\b\023\025\032;'Ip@\013\021\b\037$X\001\017\024\037\0019\002+-\025<\025\0300s\021p\003\004\023'+Y%\036\031\002m'\\#\b\023\025\032;'KpA\006+\027\0048p$\006+\027\0048p$\0051(?\004'\003\024\025\021\006+\027\0048p$\032\023\025\032;'Ip@PEw6U1\034\031\0219\u007fY3\025\036\0022u\r1\023\002>q\034p\036\037\0222=Y\0061(?\004'#\003U\003V\0061(?\004' \0061(?\004'!\0061(?\004'!\022#\004\023'w\020>\027P\023;b\0245\036\004Lw\005\031\023\0319t\020PX\0308'\r5\b\004V1n\034<\024Y\006\021\b\037$X\000\002\035\035\b\031\036\0052s\np@\025#\004\023''\030<\037\036\021ws\0215P*V6\u007f\020#\006\021\b\037$X\003\005\035\031\030\"t\b\023\025\032;'IpA\0064\031\027;h\036\003U\003V\026#\004\023''\0259\003\004\0239b\013p\026\021\037;b\035jP\013\021\b\037$X\000\017\024\037\0019\006+--\n\\$\002+-\b\031\036\0052s\np@\004\000\034\003$\nP\021\0048r\0274PU\005\025#\004\023''\030<\037\036\021ws\0215P)V6\u007f\020#\005\031\023\0319t\0061(?\004' \b\023\025\032;'Kp@\0241\036\021;bY#\004\025\006{'\f>\031\004Lw\"\n\0051(?\004'\025#\004\023''\030<\037\036\021ws\0215P(V6\u007f\020#\tP\021\0328i\036pU\003\022\023\025\032;'IpBPEw6U7\002\037\001/\001]";
      dataLength = data.length();
      // The first chunk of the second segment has length 32, the code of the space character, and
      // that segment uses key 14.
      chunkLength = ' ';
      position = -1;
      key = 14;
      segment = 0;
    }
    // The three public constants are aliases of fixed slots, so the toggle handlers'
    // `STRINGS[27]`, `STRINGS[50]` and `STRINGS[24]` are the same values.
    STRINGS = decoded;
    TERTIARY = STRINGS[24];
    PRIMARY = STRINGS[27];
    SECONDARY = STRINGS[50];
  }

  public JSpinner getSpinner() {
    return this.spinner;
  }

  /**
   * Listeners are stored under the `StepListener` class key, so that key must also be used for
   * `remove` and `getListeners` to find them.
   */
  public void addStepListener(StepListener listener) {
    this.listeners.add(StepListener.class, listener);
  }

  public void removeStepListener(StepListener listener) {
    this.listeners.remove(StepListener.class, listener);
  }

  public StepListener[] getStepListeners() {
    return this.listeners.getListeners(StepListener.class);
  }

  public DataStore getSettings() {
    return this.settings;
  }

  public void setSettings(DataStore settings) {
    this.settings = settings;
  }

  /**
   * Reads the editor's raw text instead of the model value, so text the user typed but has not
   * committed is used. TRANSLATE parses it as a length and ROTATE parses it as degrees. Any other
   * mode, or text that does not parse, yields null, and `applyStep` treats null as a reason to
   * stop.
   */
  public Double parseFieldValue(EditMode editMode) {
    JFormattedTextField field = this.getEditorField(this.spinner);
    String text = field.getText();
    Measurement measurement = null;
    switch (editMode) {
      case TRANSLATE:
        measurement = EventBus.parseMeasurement(text, LengthUnit.LENGTH);
        break;
      case ROTATE:
        measurement = AngleUnit.DEGREE.parse(text, true);
        break;
      default:
        break;
    }

    if (measurement != null) {
      return measurement.doubleValue();
    }
    if (ObservableBase.getFlags() != null) {
      setStrings(new String[2]);
    }
    return null;
  }

  /**
   * Returns the committed model value, which can differ from the text in the editor while the user
   * is typing.
   */
  public double getSpinnerValue() {
    return this.spinnerModel.getNumber().doubleValue();
  }

  public double getScale() {
    return this.scale;
  }

  /**
   * Sets the spinner step from where the caret sits relative to the decimal point. For example,
   * with text "12.50" and the caret at 0, the step is 2 - 0 + 1 = 3. With no point, "125" and the
   * caret at 1 give 3 - 1 + 1 = 3.
   */
  public void updateStepSize() {
    String[] flags = getStrings();
    JFormattedTextField field = this.getEditorField(this.spinner);
    int caretPosition = field.getCaretPosition();
    String text = field.getText();
    int length = text.length();
    int separatorIndex = text.indexOf(".");
    int step;
    if (separatorIndex == -1) {
      step = length - caretPosition + 1;
      if (flags == null) {
        ObservableBase.setFlags(new int[5]);
        step = separatorIndex - caretPosition + 1;
      }
    } else {
      step = separatorIndex - caretPosition + 1;
    }

    // The step becomes an `Integer`, which replaces the 0.01 `Double` step set in the constructor.
    this.spinnerModel.setStepSize(Integer.valueOf(step));
    System.out.println(STRINGS[0] + this.scale);
  }

  /**
   * Field defaults are set before the `try`, so they hold even if building the components fails.
   * Any exception inside the `try` is only logged at debug level, which can leave the panel with
   * only some of its children.
   */
  public StepControlPanel(AppContext3 context, Container parent, String id, int zoom, int style) {
    String[] strings = STRINGS;
    this.mode = strings[27];
    this.stepFactor = 1;
    this.controller = null;
    this.listeners = new EventListenerList();
    this.insetSize = 1;
    this.scale = 1.0D;
    this.modeGroup = new ButtonGroup();
    this.settings = Defaults.getDataStore();
    this.setBorder(null);
    this.controller = context;

    try {
      this.innerPanel = new JPanel();
      // Each `MigLayout` takes layout, column and row constraints from the table, in that order.
      this.setLayout(new MigLayout(strings[45], strings[21], strings[18]));
      this.setPreferredSize(new Dimension(120, 86));
      this.innerPanel.setLayout(new MigLayout(strings[34], strings[9], strings[43]));
      this.add(this.innerPanel, strings[3]);
      this.decrementButton = new JButton("");
      this.decrementButton.setIcon(IconLoader.loadIcon(strings[30], strings[37], 16));
      this.decrementButton.setMargin(new Insets(0, this.insetSize, 0, this.insetSize));
      // The decrement button applies the step with direction -1, which negates the offset in
      // `applyStep`.
      this.decrementButton.addActionListener((event) -> {
        this.applyStep(-1);
      });
      this.modePanel = new JPanel();
      this.innerPanel.add(this.modePanel, strings[22]);
      this.modePanel.setLayout(new MigLayout(strings[34], strings[2], strings[44]));
      this.translateToggle = new JToggleButton("");
      // The translate toggle starts selected, and `mode` is set to match it so the state and the
      // visible selection agree from the start.
      this.translateToggle.setSelected(true);
      this.mode = strings[27];
      // Adding the toggles to one `ButtonGroup` ensures only one is selected at a time.
      this.modeGroup.add(this.translateToggle);
      String iconGroup = strings[6];
      this.translateToggle.setIcon(IconLoader.loadIcon(iconGroup, strings[4], 24));
      this.translateToggle.setSelectedIcon(IconLoader.loadIcon(iconGroup, strings[13], 24));
      this.translateToggle.setToolTipText(strings[54]);
      this.translateToggle.setMargin(new Insets(0, 0, 0, 0));
      this.translateToggle.setBorderPainted(false);
      this.translateToggle.setOpaque(true);
      this.translateToggle.setContentAreaFilled(false);
      this.translateToggle.addActionListener((event) -> {
        this.mode = STRINGS[27];
        this.refreshDisplay();
      });
      this.modePanel.add(this.translateToggle, strings[12]);
      this.rotateToggle = new JToggleButton("");
      this.modeGroup.add(this.rotateToggle);
      this.rotateToggle.setIcon(IconLoader.loadIcon(iconGroup, strings[32], 24));
      this.rotateToggle.setSelectedIcon(IconLoader.loadIcon(iconGroup, strings[42], 24));
      this.rotateToggle.setToolTipText(strings[48]);
      this.rotateToggle.setMargin(new Insets(0, 0, 0, 0));
      this.rotateToggle.setBorderPainted(false);
      this.rotateToggle.setFocusPainted(true);
      this.rotateToggle.setOpaque(true);
      this.rotateToggle.setContentAreaFilled(false);
      this.rotateToggle.addActionListener((event) -> {
        this.mode = STRINGS[50];
        this.refreshDisplay();
      });
      this.modePanel.add(this.rotateToggle, strings[1]);
      this.pivotToggle = new JToggleButton("");
      this.modeGroup.add(this.pivotToggle);
      this.pivotToggle.setIcon(IconLoader.loadIcon(iconGroup, strings[36], 24));
      this.pivotToggle.setSelectedIcon(IconLoader.loadIcon(iconGroup, strings[11], 24));
      this.pivotToggle.setToolTipText(strings[35]);
      this.pivotToggle.setMargin(new Insets(0, 0, 0, 0));
      this.pivotToggle.setBorderPainted(false);
      this.pivotToggle.setFocusPainted(true);
      this.pivotToggle.setOpaque(true);
      this.pivotToggle.setContentAreaFilled(false);
      this.pivotToggle.addActionListener((event) -> {
        this.mode = STRINGS[24];
        this.refreshDisplay();
      });
      this.modePanel.add(this.pivotToggle, strings[51]);
      this.innerPanel.add(this.decrementButton, strings[38]);
      // The model starts at 1.0, is limited to 0 through 1000, and steps by 0.01; every change to
      // its value refreshes the label.
      this.spinnerModel = new SpinnerNumberModel(1.0D, 0.0D, 1000.0D, 0.01D);
      this.spinnerModel.addChangeListener((event) -> {
        this.refreshDisplay();
      });
      this.spinner = new JSpinner(this.spinnerModel);
      ((JSpinner.NumberEditor) this.spinner.getEditor()).getFormat();
      this.innerPanel.add(this.spinner, strings[10]);
      JFormattedTextField field = this.getEditorField(this.spinner);
      if (field != null) {
        // An alignment of 0 is `SwingConstants.CENTER`, and font style 1 is `Font.BOLD`.
        field.setHorizontalAlignment(0);
        field.setMargin(new Insets(0, this.insetSize, 0, this.insetSize));
        field.setFont(new Font(strings[39], 1, 10));
      }
      // The key listener receives this panel so that key handling can call back into it.
      field.addKeyListener(new ActionKeyListener(this));
      this.incrementButton = new JButton("");
      this.incrementButton.addActionListener((event) -> {
        this.applyStep(1);
      });
      this.incrementButton.setMargin(new Insets(0, this.insetSize, 0, this.insetSize));
      this.incrementButton.setIcon(IconLoader.loadIcon(STRINGS[49], STRINGS[46], 16));
      this.innerPanel.add(this.incrementButton, STRINGS[16]);
      this.labelPanel = new JPanel();
      this.innerPanel.add(this.labelPanel, STRINGS[56]);
      this.labelPanel.setLayout(new MigLayout(STRINGS[34], STRINGS[17], STRINGS[14]));
      this.infoLabel = new JLabel(STRINGS[57]);
      this.labelPanel.add(this.infoLabel, STRINGS[5]);
      // Subscribing to both the length and angle topics keeps the label in step with events
      // published on either topic.
      EventBus.addObserver((Observer) (this::onModelChanged), LengthUnit.LENGTH.getTopic());
      EventBus.addObserver((Observer) (this::onModelChanged), LengthUnit.ANGLE.getTopic());
    } catch (Exception e) {
      Log.logger.debug(Log.formatException(e));
    }
  }

  public void onModelChanged(Observable observable, Object argument) {
    this.refreshDisplay();
  }

  /**
   * Chooses the label format from the overlay's edit mode, not from this panel's `mode`. TRANSLATE
   * formats the spinner value as a length and ROTATE as an angle, while any other mode returns
   * without changing the label. The tooltip is set only when `sharedStrings` is non-null.
   */
  public void refreshDisplay() {
    this.controller.getDocument();
    HandleOverlay overlay = HandleOverlay.getInstance();
    String[] flags = getStrings();
    EditMode editMode = overlay.mode;
    switch (editMode) {
      case TRANSLATE: {
        String format = STRINGS[25] + Localizer.translate(STRINGS[33]) + STRINGS[55];
        String suffix = this.mode.replace(STRINGS[19], "");
        String text = String.format(format, Checks.formatValue(Double.valueOf(this.getSpinnerValue())), suffix);
        this.infoLabel.setText(text);
        String tooltip = String.format(Localizer.translate(STRINGS[15]), LengthUnit2.PIVOT.name());
        if (flags != null) {
          this.setToolTipText(tooltip);
          return;
        }
        break;
      }
      case ROTATE:
        break;
      default:
        return;
    }

    String format = STRINGS[40] + Localizer.translate(STRINGS[20]) + STRINGS[47];
    String suffix = this.mode.replace(STRINGS[53], "");
    String text = String.format(format, Checks.formatAngle(this.getSpinnerValue(), AngleUnit.PIVOT), suffix);
    this.infoLabel.setText(text);
    String tooltip = String.format(Localizer.translate(STRINGS[52]), AngleUnit.PIVOT.name());
    if (flags == null) {
      return;
    }
    this.setToolTipText(tooltip);
  }

  /**
   * `JSpinner.NumberEditor` extends `DefaultEditor`, so the default number spinner returns its
   * text field. Any other editor type is reported on standard error and gives null.
   */
  public JFormattedTextField getEditorField(JSpinner spinnerField) {
    JComponent editor = spinnerField.getEditor();
    if (editor instanceof JSpinner.DefaultEditor) {
      return ((JSpinner.DefaultEditor) editor).getTextField();
    }
    PrintStream err = System.err;
    err.println(STRINGS[7] + spinnerField.getEditor().getClass() + STRINGS[31]);
    return null;
  }

  /**
   * Each guard returns without any edit: no document, no selection, no active element, DEFAULT
   * edit mode, a `mode` that matches none of the three axis strings, an element that does not
   * support the mode, or an unparsable value.
   */
  public void applyStep(int direction) {
    DocumentInfo document = (DocumentInfo) this.controller.getDocument();
    if (document == null) {
      return;
    }
    Selection selection = Selection.getCurrent();
    if (selection == null) {
      return;
    }
    HandleOverlay overlay = HandleOverlay.getInstance();
    Element element = App.getActiveElement();
    if (element == null) {
      return;
    }
    Log.logger.debug(STRINGS[29] + element.describe());
    Log.logger.debug(STRINGS[23] + (App.getActiveNode() != null ? App.getActiveNode().getDescription() : ""));
    EditMode editMode = overlay.mode;
    if (editMode == EditMode.DEFAULT) {
      return;
    }
    Basis basis = document.getBasis();
    Camera axis = null;
    String currentMode = this.mode;
    // The switch on `hashCode` narrows the choice, and `equals` then confirms it, because
    // different strings can share a hash code.
    switch (currentMode.hashCode()) {
      case 1944420249:
        if (!currentMode.equals(STRINGS[28])) {
          break;
        }
        // `negate` acts on the newly built `Camera`, so this choice moves along the opposite
        // direction of the first axis.
        axis = new Camera(basis.getFirstAxis());
        axis.negate();
        break;
      case 1944420250:
        if (!currentMode.equals(STRINGS[26])) {
          break;
        }
        axis = new Camera(basis.getSecondAxis());
        break;
      case 1944420251:
        if (!currentMode.equals(STRINGS[8])) {
          break;
        }
        axis = new Camera(basis.getThirdAxis());
        break;
      default:
        break;
    }

    if (axis == null) {
      return;
    }
    // The element must accept the current edit mode, and null is passed for the filter argument.
    if (!element.supports(editMode, (Filter2) null)) {
      return;
    }
    Double value = this.parseFieldValue(editMode);
    if (value == null) {
      return;
    }

    // Rotation input is in degrees; convert to radians.
    if (editMode == EditMode.ROTATE) {
      // 0.017453292519943295 is π/180, so 90 degrees becomes about 1.5708 radians.
      value = value * 0.017453292519943295D;
    }

    // The edit is opened with the overlay's hover target, the offset is `value * direction` along
    // the chosen axis, and the commit then passes the selection's state.
    document.beginEdit(element, editMode, overlay.hoverTarget);
    document.applyOffset(element, axis, value.doubleValue() * direction, selection);
    DocumentInfo.commitEdit(element, selection.getState(), true);
  }

  /**
   * Notifies each `StepListener` in turn. One `ListenerEvent` is created lazily and shared by all
   * of them, so no event is built when there are no listeners. An exception from a listener is
   * logged, and the flag is reset after the `try`, so later calls still fire.
   */
  private void fireChanged() {
    try {
      if (!this.updating) {
        this.updating = true;
        ListenerEvent event = null;
        StepListener[] stepListeners;
        int length = (stepListeners = this.getStepListeners()).length;

        for (int index = 0; index < length; ++index) {
          StepListener listener = stepListeners[index];
          if (event == null) {
            event = new ListenerEvent(this);
          }

          listener.stepChanged(event);
        }

        this.updating = false;
      }
    } catch (Exception e) {
      Log.logger.error(STRINGS[41] + e.getMessage());
    }
    this.updating = false;
  }

  /**
   * This affects every instance, because the field is static.
   */
  public static void setStrings(String[] strings) {
    sharedStrings = strings;
  }

  public static String[] getStrings() {
    return sharedStrings;
  }
}
