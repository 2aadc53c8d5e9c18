package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class FieldSet extends BasePanel implements ImportListener, MouseListener {
    HashMap<String, Item4> entries = new HashMap<>();
    private HashMap<String,Item5> registry = new HashMap<>();
    DeltaPanel primaryNode = null;
    DeltaPanel secondaryNode = null;
    private ArrayList<Document4> sections;
    /** The container of the entry shown. */
    final ContainerIndex context = container;
    JComboBox nameCombo;
    JComboBox itemCombo = null;
    private JTextField searchField;
    private JComboBox sortCombo;
    private JComboBox filterCombo;
    JTextField nameField;
    private String[] itemNames;
    JComboBox primaryCombo;
    JComboBox secondaryCombo;
    HashMap<String, Option> primaryOptions = new HashMap<>();
    HashMap<String, Option> secondaryOptions = new HashMap<>();
    JComboBox leftCombo;
    JComboBox rightCombo;
    CheckBoxForm firstAction;
    CheckBoxForm secondAction;
    CheckBoxForm thirdAction;
    CheckBoxForm fourthAction;
    CheckBoxForm fifthAction;
    CheckBoxForm sixthAction;
    JButton extendedButton = null;
    JComboBox extendedCombo = null;
    DeltaPanel selectedNode = null;
    DeltaPanel pendingNode = null;
    private BasePanel parentPanel = null;

    JTextField pathField = null;
    JCheckBox enableCheck;
    JButton addButton;
    JButton removeButton;
    JLabel statusLabel;
    JLabel countLabel;
    JCheckBox extendedCheck;
    JRadioButton radioOption = null;
    JPanel mainPanel2;
    private JCheckBox optionCheck;
    JPanel extendedPanel;
    BasePanel optionsPanel2;
    JCheckBox recursiveCheck;

    @Override
    public HashMap<String, Item4> getRoomsByName() {
        return entries;
    }

    public HashMap<String,Item5> getRegistry() {
        return registry;
    }

    @Override
    public ArrayList<ContainerIndex> getBookings() {
        return store.getIndexes();
    }

    public FieldSet(String title, ItemSource source, Item4 room) {
        super(title, source, room);
        headerPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        bodyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[51], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        buildInterface();
    }

    private void applyAllSettings() {
        openSettingsDialog(true, true, true, true, true, true);
    }

    final void openSettingsDialog(boolean showEnable, boolean showEntity, boolean showDetails,
                                   boolean showMilestone, boolean showReleases, boolean showRoles) {
        BasePanel dialog = new SettingsDialog2(this, strings4[4], itemSource, item, showEnable, showEntity, showDetails, showMilestone, showReleases, showRoles);
        dialog.bodyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[57], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        dialog.mainPanel.remove(dialog.tablePanel);
        dialog.buildInterface();
        dialog.setVisible(true);
    }

    @Override
    protected void buildOptionsRow() {
        mainPanel2 = new JPanel();
        mainPanel2.setLayout(new MigLayout("", strings4[28], strings4[54]));
        bodyPanel.add(mainPanel2, strings4[62]);

        optionCheck = new JCheckBox(strings4[45]);
        bodyPanel.add(optionCheck, strings4[63]);

        extendedPanel = new ToggleablePanel(this);
        optionCheck.addActionListener(new OptionCheckListener(this));
        extendedPanel.setLayout(new MigLayout("", strings4[53], strings4[39]));

        populateCombos();
        setBodyPanelState(true);
        addRefreshButton();
    }

    private void addRefreshButton() {
        JButton refreshBtn = new JButton(strings4[67]);
        refreshBtn.addActionListener(new RefreshListener(this));
        bodyPanel.add(refreshBtn, strings4[44]);
    }

    private void populateCombos() {
        boolean errorPropagated = BasePanel.isInitialized();

        sections = store != null ? store.getDocuments() : null;
        itemNames = context.getItems().size() > 0 ? new String[context.getItems().size() - 1] : null;

        int idx = 0;
        Iterator iterator = context.getItems().iterator();
        // When the flag is set, the first element is taken without checking hasNext()
        boolean checkNext = !errorPropagated;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Item4 room = (Item4) iterator.next();
            if (room != item) {
                room.getSection();
                itemNames[idx] = room.getName();
                entries.put(room.getName(), room);
                idx++;
            }
        }

        if (itemNames == null || itemNames.length <= 0 || errorPropagated) {
            itemCombo = new JComboBox<>();
        } else {
            itemCombo = new JComboBox<>(itemNames);
        }
        JLabel diagnosticLabel = new JLabel(strings4[18]);
        mainPanel2.add(diagnosticLabel, strings4[48]);
        nameField = new JTextField();
        nameField.setText("");
        nameField.setColumns(10);

        mainPanel2.add(nameField, strings4[5]);

        JLabel offLabel = new JLabel(strings4[1]);
        mainPanel2.add(offLabel, strings4[33]);

        if (itemNames == null || itemNames.length <= 0 || errorPropagated) {
            nameCombo = new JComboBox<>();
        } else {
            nameCombo = new JComboBox<>(itemNames);
        }
        nameCombo.addActionListener(new ComboSelectionListener(this));


        mainPanel2.add(nameCombo, strings4[13]);
        JPanel recursionRow = new JPanel();
        recursionRow.setLayout(new MigLayout("", strings4[53], strings4[39]));

        JLabel pathLabel = new JLabel(strings4[46]);
        mainPanel2.add(pathLabel, strings4[47]);

        recursiveCheck = new JCheckBox(strings4[71], true);
        mainPanel2.add(recursiveCheck, strings4[7]);
        recursiveCheck.addActionListener(new RecursiveToggleListener(this, recursionRow));

        JButton addPathBtn = new JButton(strings4[66]);
        addPathBtn.addActionListener(new AddPathListener(this));
        recursionRow.add(addPathBtn, strings4[2]);

        JButton removePathBtn = new JButton(strings4[72]);
        removePathBtn.addActionListener(new RemovePathListener(this));
        recursionRow.add(removePathBtn, strings4[38]);
    }

    private void setBodyPanelState(boolean enabled) {
        boolean ready = BasePanel.isReady();
        extendedCheck = new JCheckBox(strings4[59]);
        if (CheckStatus.MY4D_EXTENDED.isEnabled()) {
            JLabel extendedLabel = new JLabel(strings4[49]);
            extendedLabel.setEnabled(enabled);
            extendedPanel.add(extendedLabel, strings4[37]);

            JButton settingsButton = new JButton(strings4[26]);
            settingsButton.addActionListener(e -> applyAllSettings());
            settingsButton.setEnabled(enabled);
            extendedPanel.add(settingsButton, strings4[2]);

            JRadioButton defaultRadio = new JRadioButton(strings4[20]);
            defaultRadio.setMnemonic(66);
            defaultRadio.setActionCommand(strings4[15]);
            defaultRadio.setSelected(true);
            defaultRadio.addActionListener(new DefaultModeListener(this));
            defaultRadio.setEnabled(enabled);
            extendedPanel.add(defaultRadio, strings4[58]);

            radioOption = new JRadioButton(strings4[70]);
            radioOption.setMnemonic(67);
            radioOption.setActionCommand(strings4[30]);
            radioOption.addActionListener(new AlternateModeListener(this));
            radioOption.setEnabled(enabled);
            extendedPanel.add(radioOption, strings4[50]);

            ButtonGroup group = new ButtonGroup();
            group.add(defaultRadio);
            group.add(radioOption);

            String[] extendedItems = new String[1];
            extendedItems[0] = strings4[0];
            if (extendedItems != null && extendedItems.length > 0 && ready) {
                extendedCombo = new JComboBox<>(extendedItems);
            } else {
                extendedCombo = new JComboBox<>();
            }
            extendedCombo.setEnabled(false);
            extendedCombo.addActionListener(new ExtendedComboListener(this));
            extendedPanel.add(extendedCombo, strings4[3]);

            optionsPanel2 = new OptionsDialog2(this, strings4[56], itemSource, item);
            optionsPanel2.bodyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[65], TitledBorder.CENTER, TitledBorder.TOP, null, null));
            optionsPanel2.mainPanel.remove(optionsPanel2.tablePanel);
            optionsPanel2.buildInterface();
            optionsPanel2.setVisible(false);

            extendedButton = new JButton(strings4[42]);
            extendedButton.setEnabled(false);
            extendedButton.addActionListener(new ExtendedButtonListener(this));
            extendedPanel.add(extendedButton, strings4[61]);

            extendedCheck = new JCheckBox(strings4[60]);
            extendedCheck.addActionListener(new ExtendedCheckListener(this));
            extendedCheck.setEnabled(enabled);
            extendedPanel.add(extendedCheck, strings4[9]);

            statusLabel = new JLabel(strings4[22]);
            statusLabel.setVisible(false);
            statusLabel.setEnabled(false);
            statusLabel.setEnabled(enabled);
            extendedPanel.add(statusLabel, strings4[43]);

            Document4 section = item.getSection();
            OptionSource source = Catalog.lookup(section);
            List options = source != null ? source.getOptions() : null;
            String[] optionNames = null;
            if (options != null) {
                optionNames = new String[options.size()];
                int i = 0;
                // Without the flag, the first element is taken without a bounds check
                boolean checkBounds = ready;
                while (!checkBounds || i < options.size()) {
                    checkBounds = true;
                    Option option = (Option) options.get(i);
                    optionNames[i] = option.getName();
                    primaryOptions.put(option.getName(), option);
                    i++;
                }
            }
            if (optionNames != null && optionNames.length > 0 && ready) {
                primaryCombo = new JComboBox<>(optionNames);
            } else {
                primaryCombo = new JComboBox<>();
            }
            primaryCombo.setVisible(false);
            primaryCombo.setEnabled(false);
            primaryCombo.setEnabled(enabled);
            extendedPanel.add(primaryCombo, strings4[25]);

            addButton = new JButton(strings4[11]);
            addButton.addActionListener(new AddOptionListener(this));
            addButton.setVisible(false);
            addButton.setEnabled(false);
            addButton.setEnabled(enabled);
            extendedPanel.add(addButton, strings4[12]);

            countLabel = new JLabel(strings4[34]);
            countLabel.setVisible(false);
            countLabel.setEnabled(false);
            countLabel.setEnabled(enabled);
            extendedPanel.add(countLabel, strings4[21]);

            String selectedName = (String) nameCombo.getSelectedItem();
            Item4 selectedRoom = entries.get(selectedName);
            Document4 selectedSection = null;
            if (selectedRoom != null) {
                selectedSection = selectedRoom.getSection();
            }
            OptionSource selectedSource = null;
            if (selectedSection != null) {
                selectedSource = Catalog.lookup(selectedSection);
            }
            List selectedOptions = selectedSource != null ? selectedSource.getOptions() : null;
            String[] selectedNames = null;
            if (selectedOptions != null) {
                selectedNames = new String[selectedOptions.size()];
                int i = 0;
                boolean checkBounds = ready;
                while (!checkBounds || i < selectedOptions.size()) {
                    checkBounds = true;
                    Option option = (Option) selectedOptions.get(i);
                    selectedNames[i] = option.getName();
                    secondaryOptions.put(option.getName(), option);
                    i++;
                }
            }
            if (selectedNames != null && selectedNames.length > 0 && ready) {
                secondaryCombo = new JComboBox<>(selectedNames);
            } else {
                secondaryCombo = new JComboBox<>();
            }
            secondaryCombo.setVisible(false);
            secondaryCombo.setEnabled(false);
            secondaryCombo.setEnabled(enabled);
            extendedPanel.add(secondaryCombo, strings4[23]);

            removeButton = new JButton(strings4[73]);
            removeButton.setVisible(false);
            removeButton.setEnabled(false);
            removeButton.addActionListener(new RemoveOptionListener(this));
            removeButton.setEnabled(enabled);
            extendedPanel.add(removeButton, strings4[31]);
        }
    }

    @Override
    protected Object[] getColumnNames() {
        Object[] columns = new Object[9];
        columns[0] = strings4[36];
        columns[1] = strings4[32];
        columns[2] = strings4[64];
        columns[3] = strings4[17];
        columns[4] = strings4[52];
        columns[5] = strings4[10];
        columns[6] = strings4[19];
        columns[7] = strings4[29];
        columns[8] = strings4[69];
        return columns;
    }

    @Override
    public void refresh() {
        reloadRows();
    }

    @Override
    protected void loadRows() {
        boolean errorPropagated = BasePanel.isInitialized();
        if (item.getRecords().size() > 0) {
            Iterator iterator = item.getRecords().iterator();
            boolean checkNext = !errorPropagated;
            while (!checkNext || iterator.hasNext()) {
                checkNext = true;
                EntryRecord record = (EntryRecord) iterator.next();
                Object[] row = new Object[9];
                row[0] = record.getId();
                row[1] = record.getLabel();
                row[2] = record.getOwner() != null ? record.getOwner().getName() : "";
                row[3] = strings4[35];
                row[4] = strings4[24];
                row[5] = strings4[24];
                row[6] = Catalog.lookup(record.getKey());
                row[7] = DateUtil.format(new Date(record.getStartTime()), strings4[40]);
                row[8] = DateUtil.format(new Date(record.getEndTime()), strings4[6]);
                tableModel.addRow(row);
            }
        }
    }

    @Override
    protected void installTableListener() {
        table.addMouseListener(new TableMouseListener(this));
    }

    @Override
    protected void buildButtons() {
        JButton firstButton = new JButton(strings4[55]);
        firstButton.addActionListener(new PrimaryButtonListener(this));
        buttonPanel.setLayout(new MigLayout("", strings4[8], strings4[27]));
        buttonPanel.add(firstButton, strings4[68]);
        JButton secondButton = new JButton(strings4[14]);
        secondButton.addActionListener(new SecondaryButtonListener(this));
        buttonPanel.add(secondButton, strings4[16]);
    }


    public static void main(String[] args) {
        EventQueue.invokeLater(new NoOpRunnable());
    }

    private static final String[] strings4;

    static {
        // Decodes the packed string table: two packed parts, each a run of length-prefixed chunks
        String[] table = new String[74];
        int count = 0;
        String[] parts = {"\0025a\006r\rr$(/Zp\021n3?a\006:\f\016.g\027aDh )d\001)\b\"?c\0363V<q\016\"?c\0363U<svh\000|\023d\r\025;|\0313\027y5.f\034t\027\016\"?c\0363U<qvh\000|\023d\005\t\0225\037~\b\"?c\0363U<s\004\032\007T/\b\"?c\0363T<s\003\r;h\003\000>k\b\"?c\0363V<r\016\"?c\0363U<pvh\000|\023d\021\020/f\021xDo$.{\033}\003oot!\005#;|\033p\b\"?c\0363U<q\004\025#\u007f\027\006\r;m\027\u007f^\b\002;{\027t\013n8\005\003;|\033p\b\"?c\0363T<u\b\016*{\033|\no{\016\"?c\0363U<uvh\000|\023d\001l\016\"?c\0363U<rvh\000|\023d\017\0006cR`\001h53a\025`J2o\002\032\007\b\032\007T\025a\013k\034\005\022.n\000g\006\"/|\006|\t\b\"?c\0363V<u\005\r;m\027\u007f\030\"?c\0363T<pvn\036z\003r9z{\000r\rp(4h\001q\006\023?l\035a\000\002\b>\f\"?c\0363T<qz=R\"\b\"?c\0363W<q\n\032\007T/H9G\034\001R\0208#v\013>)Ql>kR[,&,7\004\025;|\031\n\005?{\023z\boot!\b\"?c\0363T<r\025\"?c\0363U<svn\036z\003r9z}\033t\fh\025\0222`\0053\001d5?a\026v\000<.*{\033|\no\b\0075c\026v\026o{\030\"?c\0363T<svn\036z\003r9z{\000r\rp(4h\030\"?c\0363T<qvn\036z\003r9z{\000r\rp(4h\020\004\"{\027}\000y%z{\023q\by2`\b\"?c\0363U<p\007\005?{\023z\bo\005\005?c\023j\f\032\007T\025a\013k\034\001R)N\006\032\007T/H9\013\022?{\006z\n{2t!\\\t\0025a\006r\rr$(\006\023;a\025v\027\b\"?c\0363T<p\b\004\"{\027}\000y%\021\024)jRg\fya9`\034g\005u/?}\b\"?c\0363V<s\021\"?c\0363T<qz=R\"H{35x\f\"?c\0363T<pz=R\"\005\016-a\027a\021\0025a\006r\rr$(/\026v\020}(6|\r\000>kRu\013p%?}\\=J\007\023?i\000v\027t\b\"?c\0363T<q\003\0044k\006\002/|\006|\t", "Th0B:\\%=u&Lb^/qb6\\<\rOc>A9]`{i?J*J\006Oc>A9]"};
        int[] partKeys = {47, 115};
        for (int part = 0; part < parts.length; part++) {
            String packed = parts[part];
            int length = packed.length();
            int chunkLength = '\u0013';
            int pos = 0;
            while (true) {
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 110;
                            break;
                        case 1:
                            mask = 117;
                            break;
                        case 2:
                            mask = 32;
                            break;
                        case 3:
                            mask = 93;
                            break;
                        case 4:
                            mask = 60;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 51;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (partKeys[part] ^ mask));
                    j++;
                } while (j < chars.length);
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = packed.charAt(pos);
                pos++;
            }
        }
        strings4 = table;
    }
}
