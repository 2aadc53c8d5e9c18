package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ModePanel extends BasePanel2 {
  private static final long serialVersionUID = 1L;
  public boolean isRestricted() {
    return this.restricted;
  }
  protected boolean restricted = false;

  @MarkerTag
  private ButtonGroup group = null;

  private JRadioButton defaultButton;

  @Deprecated
  private List<JRadioButton> buttons = new ArrayList<>();
  @Deprecated
  private List<String> commands = new ArrayList<>();
  @Deprecated
  private List<Integer> ids = new ArrayList<>();
  @Deprecated
  private List<String> extras = new ArrayList<>();

  public String selectedCommand = STRINGS[61];

  private final java.awt.event.ActionListener actionListener = e -> select(e.getActionCommand());

  protected ButtonOwner getButtonOptions() {
    return getButtonOwner();
  }

  private static final String[] STRINGS;

  // Decodes the string table used by this panel.
  static {
    final String[] table = new String[62];
    int count = 0;
    String source = "\013\013\0209\013\032L\027\000\021\021\r\0232\033AH\027\n\031\003\r\026U\035\034\b\b\033\027\0205\006\n@\n\004\031\034\031=\005\024\017\0369\004\007\025\013\035/\035\034@\022\021\r\0232\033AH\027\n\031\003\005\013D\013\033\0169\005\031\034\0163\037\020\021\r\0232\033AH\027\n\031\003\030\001L\026\032\n\031\000\0223\034\017Q\021\001\022\b\033\027\0205\006\n@\n\007\013\013\037(\001\001K\n\016\001\020)\005\013\005\032\001\004\003\032\001\004\017\021\r\0232\033AH\027\n\031\003\032\bL\034";
    int sourceLength = "\013\013\0209\013\032L\027\000\021\021\r\0232\033AH\027\n\031\003\r\026U\035\034\b\b\033\027\0205\006\n@\n\004\031\034\031=\005\024\017\0369\004\007\025\013\035/\035\034@\022\021\r\0232\033AH\027\n\031\003\005\013D\013\033\0169\005\031\034\0163\037\020\021\r\0232\033AH\027\n\031\003\030\001L\026\032\n\031\000\0223\034\017Q\021\001\022\b\033\027\0205\006\n@\n\007\013\013\037(\001\001K\n\016\001\020)\005\013\005\032\001\004\003\032\001\004\017\021\r\0232\033AH\027\n\031\003\032\bL\034".length();
    char partLength = '\t';
    int position = -1;
    decode:
    while (true) {
      int key = 109;
      String part = source.substring(++position, position + partLength);
      int stage = -1;
      while (true) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
          final int mask;
          switch (index % 7) {
            case 0:
              mask = 21;
              break;
            case 1:
              mask = 3;
              break;
            case 2:
              mask = 17;
              break;
            case 3:
              mask = 49;
              break;
            case 4:
              mask = 5;
              break;
            case 5:
              mask = 3;
              break;
            default:
              mask = 72;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        final String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            table[count++] = decoded;
            if ((position += partLength) < sourceLength) {
              partLength = source.charAt(position);
              break;
            }
            STRINGS = table;
            break decode;
          default:
            table[count++] = decoded;
            if ((position += partLength) < sourceLength) {
              partLength = source.charAt(position);
              continue decode;
            }
            source = "G|\"YjxUfielfy\034zk6l|u_|k!8csXm.*hzuSf}\036[aiPl.+wz<^}g)|.hTm.(wjy\034xo+}b\017qmsR{!(wjycdg+}\023qmsR{!(wjycxa)abuRm\020qmsR{!(wjycdo'}b\003lo{\006uonWm|\006}vlYzz\007kk{Qm`1\033qmsR{!(wjyc{k\"ukrHWo!nor_mj\005y|nS\u007f\004lkdH\b{wpUfj j\002G~\002G~\004jhuX\032qmsR{!(wjyc~a)mcyckw)q`xYz\byjj]fm |\003zad\005hauR|\006}vlYzz\006k~tYzk\006napIek\bhapEdg+}\rlasP|g56csXm \004jhuX\021qmsR{!(wjyceo7skn\013uaxYJ{1larO\022qmsR{!(wjyc{k\"ukrH\016qmsR{!(wjyc|o\"\022qmsR{!(wjyc{k&lgsR\025qmsR{!(wjyci`+wz}Haa+\007kk{Qm`1\006k~tYzk\017qmsR{!(wjyci| y\006uonWm|\003lo{\byjj]fm |\004tgrY\021qmsR{!(wjyc{k)}mh\025qmsR{!(wjyc~a)mcycja=\030qmsR{!(wjyc~a)mcyc{~-}|y\020qmsR{!(wjyci|7wy\020yjj]fm |.oYoc vz\002G|\tkkpYkz,w`";
            sourceLength = "G|\"YjxUfielfy\034zk6l|u_|k!8csXm.*hzuSf}\036[aiPl.+wz<^}g)|.hTm.(wjy\034xo+}b\017qmsR{!(wjycdg+}\023qmsR{!(wjycxa)abuRm\020qmsR{!(wjycdo'}b\003lo{\006uonWm|\006}vlYzz\007kk{Qm`1\033qmsR{!(wjyc{k\"ukrHWo!nor_mj\005y|nS\u007f\004lkdH\b{wpUfj j\002G~\002G~\004jhuX\032qmsR{!(wjyc~a)mcyckw)q`xYz\byjj]fm |\003zad\005hauR|\006}vlYzz\006k~tYzk\006napIek\bhapEdg+}\rlasP|g56csXm \004jhuX\021qmsR{!(wjyceo7skn\013uaxYJ{1larO\022qmsR{!(wjyc{k\"ukrH\016qmsR{!(wjyc|o\"\022qmsR{!(wjyc{k&lgsR\025qmsR{!(wjyci`+wz}Haa+\007kk{Qm`1\006k~tYzk\017qmsR{!(wjyci| y\006uonWm|\003lo{\byjj]fm |\004tgrY\021qmsR{!(wjyc{k)}mh\025qmsR{!(wjyc~a)mcycja=\030qmsR{!(wjyc~a)mcyc{~-}|y\020qmsR{!(wjyci|7wy\020yjj]fm |.oYoc vz\002G|\tkkpYkz,w`".length();
            partLength = '\u0002';
            position = -1;
            break;
        }
        key = 13;
        part = source.substring(++position, position + partLength);
        stage = 0;
      }
    }
  }

  ModePanel(AppContext5 context, int index) {
    super(context, index);
    this.restricted = this.getContext().isRestrictedMode();
    initialize();
    setLayout(new PanelLayout(0));
  }

  @Override
  public final boolean initialize() {
    if (restricted) {
      this.group = new ButtonGroup();
    }
    this.getContext().perform(Action2.SET_ITEM_CREATE_MODE_CLASS, null);

    try {
      if (this.isRestricted()) {
        Log.logger.info(STRINGS[16]);
        this.addOptions();
      } else {
        this.populate();
      }
    } catch (final Exception e) {
      Log.logger.error(STRINGS[17]);
      Log.logger.error(e.getLocalizedMessage());
    }
    return true;
  }

  @Deprecated
  private void populate() {
    final List<?> data = (List<?>) ActionDispatcher.getInstance().getProperty(STRINGS[43]);

    for (final Object object : data) {
      final String[] line = ((String) object).split(";");
      if ((line == null) || (line.length < 4)) {
        continue;
      }
      final String command = line[0].trim();
      final String title = line[1].trim();
      final String description = line[2].trim();
      final Messages icon = new Messages(null, line[3].trim());
      int id = -1;
      if (line.length >= 5) {
        try {
          id = Integer.parseInt(line[4].trim());
        } catch (final Exception e) {
          // entries with an unreadable id are skipped
          continue;
        }
      }

      String extra = "";
      if (line.length >= 6) {
        extra = line[5].trim();
      }

      final List<?> controls = ButtonFactory
          .asList(description, description
                  + STRINGS[60], description
                  + STRINGS[29]);
      final JRadioButton button = ButtonFactory.createRadioButton(Messages.BUTTON_STYLE,
          controls, getButtonScale(), title, null, icon, getButtonOptions());

      button.addActionListener(actionListener);
      button.setSelected(title.equals(STRINGS[61]));
      buttons.add(button);
      commands.add(command);
      ids.add(id);
      extras.add(extra);

      if ((id == 3425) && !DeviceFlags.RFTAG.isEnabled()) {
        continue;
      }
      add(button);
    }
  }

  @Override
  public void removeAll() {
    this.group = new ButtonGroup();
    super.removeAll();
  }

  private void addOptions() {
    this.addDefaultOption();
    this.selectDefault();
    this.addOption3202();

    this.addOption3204();
    this.addOption3203();
    this.addOption3201();
    this.addFirstOption3105();
    this.addSecondOption3105();
    this.addThirdOption3105();
    this.addFourthOption3105();
    this.addOption3306();
    this.addFirstOption3430();
    this.addSecondOption3430();
    this.addThirdOption3430();
    this.addFirstOption3408();
    this.addOption3424();
    this.addOption3425();
    this.addOption1005();
    this.addSecondOption3408();
    this.addOption1002();
  }
  public void addDefaultOption() {
    defaultButton = this.addOption(STRINGS[55], STRINGS[61], 0);
  }
  public void addOption3202() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[8], STRINGS[35], 3202);
  }
  public void addOption3204() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[18], STRINGS[54], 3204);
  }
  public void addOption3203() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[19], STRINGS[39], 3203);
  }
  public void addOption3201() {
    this.addOption(STRINGS[6], STRINGS[5], 3201);
  }
  public void addFirstOption3105() {
    this.addOption(STRINGS[47], STRINGS[9], 3105, STRINGS[27]);
  }
  public void addSecondOption3105() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[20], STRINGS[4], 3105);
  }
  public void addThirdOption3105() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[58], STRINGS[26], 3105, STRINGS[7]);
  }
  public void addFourthOption3105() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[42], STRINGS[51], 3105, STRINGS[22]);
  }
  public void addOption3306() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[50], STRINGS[3], 3306);
  }
  public void addFirstOption3430() {
    if(this.restricted) return; // SKIP
    if(!DeviceFlags.VolumeObjectCreation.isEnabled()) return; // SKIP

    this.addOption(STRINGS[56], STRINGS[12], 3430, STRINGS[13]);
  }
  public void addSecondOption3430() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[32], STRINGS[2], 3430, STRINGS[10]);
  }
  public void addThirdOption3430() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[57], STRINGS[49], 3430, STRINGS[37]);
  }
  public void addFirstOption3408() {
    if(this.restricted) return; // SKIP
    if(!DeviceFlags.VolumeObjectCreation.isEnabled()) return; // SKIP

    this.addOption(STRINGS[44], STRINGS[24], 3408);
  }
  public void addOption3424() {
    if(this.restricted) return; // SKIP

    this.addOption(STRINGS[45], STRINGS[21], 3424, STRINGS[52]);
  }
  public void addOption3425() {
    if(this.restricted) return; // SKIP
    if(!DeviceFlags.RFTAG.isEnabled()) return; // SKIP

    this.addOption(STRINGS[14], STRINGS[31], 3425, STRINGS[41]);
  }
  public void addOption1005() {
    this.addOption(STRINGS[46], STRINGS[11], 1005);
  }
  public void addSecondOption3408() {
    if(this.restricted) return; // SKIP
    if(!getContext().isAdvancedMode()) return; // SKIP

    this.addOption(STRINGS[25], STRINGS[59], 3408, STRINGS[33]);
  }
  public void addOption1002() {
    if(!getContext().isAdvancedMode()) return; // SKIP

    this.addOption(STRINGS[1], STRINGS[36], 1002);

  }
  public void selectDefault() {
    this.defaultButton.setSelected(true);
  }

  @ShapeMarker
  public JRadioButton addOption(@ShapeMarker final String icon_name,
                                      @ShapeMarker final String description, final int id) {
    return this.addOption(icon_name, description, id, null);
  }

  @ShapeMarker
  public JRadioButton addOption(@ShapeMarker final String icon_name,
                                @ShapeMarker final String description, final int id, @MarkerTag final String extra) {
    final Messages img = new Messages(STRINGS[40] + description);

    final List<?> controls = ButtonFactory.asList(icon_name, icon_name
                                               + STRINGS[15], icon_name + STRINGS[30]);
    final JRadioButton button = ButtonFactory.createRadioButton(Messages.BUTTON_STYLE,
                                                        controls, getButtonScale(), description, null, img, getButtonOptions());
    button.addActionListener(e -> {
      final Agent4 agent = getContext().getAgent();
      int agent_id = -1;
      if (agent != null) {
        agent_id = agent.getModeId();
      }
      applyChoice(agent_id, id, extra);
    });
    this.group.add(button);
    this.add(button);
    return button;
  }

  @Override
  public boolean refresh() {
    if (this.restricted) {
      this.refreshLayout();
      return true;
    } else {
      for (final JRadioButton button : buttons) {
        final String action_command = button.getActionCommand();
        boolean visible = true;
        if (action_command.startsWith(STRINGS[48])) {
          visible = DeviceFlags.CloudSegmentation.isEnabled();
        }
        if (action_command.startsWith(STRINGS[38])) {
          visible = DeviceFlags.VolumeObjectCreation.isEnabled();
        }
        if (action_command.startsWith(STRINGS[34])) {
          visible = DeviceFlags.VolumeObjectCreation.isEnabled();
        }
        if (action_command.startsWith(STRINGS[28])) {
          visible = DeviceFlags.VolumeObjectCreation.isEnabled();
        }
        if (action_command.startsWith(STRINGS[53])) {
          visible = getContext().isAdvancedMode();
        }
        if (action_command.startsWith(STRINGS[23])) {
          visible = getContext().isAdvancedMode();
        }
        button.setVisible(visible);
        button.setEnabled(visible);
      }
      return true;
    }
  }

  public void refreshLayout() {
    removeAll();
    addOptions();
    revalidate();
    repaint();
  }

  @Deprecated
  public void select(String command) {
    final Agent4 agent = getContext().getAgent();
    int agent_id = -1;
    if (agent != null) {
      agent_id = agent.getModeId();
    }

    for (int i = 0; i < this.buttons.size(); i++) {
      final JRadioButton button = this.buttons.get(i);
      if (command.equals(button.getActionCommand())) {
        if(!this.applyChoice(agent_id, i, button)) {
          command = STRINGS[61];
        }
      }
    }

    this.updateSelection(command);

    if((command != null) && (!command.equals(STRINGS[61]))) {
      this.selectedCommand = command;
    }

  }
  @Deprecated
  public boolean applyChoice(final int previous_id, final int index, final JRadioButton button) {
    button.setSelected(true);
    final int id = this.ids.get(index);
    final String extra = this.extras.get(index);
    return applyChoice(previous_id, id, extra);
  }
  public boolean applyChoice(final int previous_id, final int id, final String extra) {
    if ((id > 0) && (id == previous_id)) { // the agent already exists with this command. do nothing
      return false;
    }
    return this.getContext().activateMode(id, extra);
  }

  public void updateSelection(final String command) {
    if (this.restricted) {
      if (STRINGS[0].equals(command)) {
        this.selectDefault();
      }
      return;
    }
    boolean is_mesh2d_rendering = false;
    final HandleOverlay manager = HandleOverlay.getInstance();
    boolean is_electron_rendering = (App.getActiveView() != null);
    boolean is_drawing = false;
    if (manager != null) {
      final EditMode mode = manager.mode;
      switch (mode) {
        case TRANSLATE:
          is_drawing = is_electron_rendering;
          break;
        case ROTATE:
          is_mesh2d_rendering = is_electron_rendering;
          break;
        default:
          break;
      }
    }

    if (command == null) {
      return;
    }
    final boolean selection_available = !this.getContext().isBusy()
        && !is_mesh2d_rendering && !is_drawing && command.equals(STRINGS[61]);

    for (final JRadioButton button : buttons) {
      final String action_command = button.getActionCommand();
      final boolean selected = action_command.equals(command);
      button.setSelected(selected);
      if (action_command.equals(STRINGS[61])) {
        button.setEnabled(true);
      } else {
        button.setEnabled(selection_available || selected);
      }
    }
  }
  @Deprecated
  public void resetSelection() {
    for (final JRadioButton button : this.buttons) {
      final String action_command = button.getActionCommand();
      if (action_command.equals(STRINGS[61])) {
        button.setSelected(true);
        continue;
      }
      button.setSelected(false);
      button.setEnabled(true);
    }
  }
}
