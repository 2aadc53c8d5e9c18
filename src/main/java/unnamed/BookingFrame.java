package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class BookingFrame
        extends JFrame
        implements KeyHandler, MouseListener {

    private JPanel rootPanel;

    private JTextField inputField;

    protected JTable table;

    protected Workspace workspace;

    protected AppSettings settings;
    protected DefaultTableModel tableModel;

    protected ItemSource session;
    protected Child booking;

    protected Item4 room;
    protected HashMap<String, Item4> roomsByName = new HashMap<>();

    protected JComboBox comboBox;

    protected JTextField nameInput;
    protected DateTimeDialog startPicker,
            endPicker;
    protected JTextField noteField;

    protected JPanel buttonPanel = new JPanel(),
            detailsPanel,
            optionsPanel,
            tablePanel;
    protected JScrollPane tableScroll;

    protected JPanel mainPanel;
    private JScrollPane contentScroll;
    protected JCheckBox checkBox;
    private static boolean initialized;
    private static final String[] STRINGS;

    // Unpacks the encoded string table used for labels and layout constraints
    static {
        String[] decoded = new String[73];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setInitialized(false);
        char chunkLength = '\u0006';
        int position = -1;
        int key = 123;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0081';
            position = -1;
            key = 102;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public HashMap<String, Item4> getRoomsByName() {
        return roomsByName;
    }

    public ArrayList<Child> getBookings() {
        return workspace.getChildren();
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppLauncher());
    }

    /**
     * Create the frame.
     *
     * @param title   window title
     * @param session owning window
     * @param room    room whose bookings are shown, may be null
     */
    public BookingFrame(String title, ItemSource session, Item4 room) {

        this.session = session;
        workspace = this.session.getController();
        settings = workspace.getSettings();
        this.room = room;

        if (this.room != null) {
            booking = (Child) this.room.getContainer();
        }

        setTitle(title);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);

        rootPanel = new JPanel();

        contentScroll = new JScrollPane(rootPanel);
        setContentPane(contentScroll);
        rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        rootPanel.setLayout(new MigLayout(
                "",
                STRINGS[14],
                STRINGS[15]));

        if (booking != null) {
            startPicker = new DateTimeDialog(
                    2,
                    booking.getDate().getTime(),
                    false);
            endPicker = new DateTimeDialog(
                    2,
                    booking.getDate().getTime(),
                    false);
        } else {
            startPicker = new DateTimeDialog(
                    2,
                    false);
            endPicker = new DateTimeDialog(
                    2,
                    false);
        }

        mainPanel = new JPanel();
        rootPanel.add(mainPanel,
                STRINGS[29]);
        mainPanel.setLayout(new MigLayout(
                "",
                STRINGS[0],
                STRINGS[52]));

        detailsPanel = new JPanel();
        detailsPanel.setLayout(new MigLayout(
                "",
                STRINGS[0],
                STRINGS[5]));
        detailsPanel.setBorder(new TitledBorder(
                new EtchedBorder(
                        EtchedBorder.LOWERED,
                        Color.DARK_GRAY,
                        null),
                STRINGS[12],
                TitledBorder.CENTER,
                TitledBorder.TOP,
                null,
                null));
        mainPanel.add(detailsPanel, STRINGS[57]);

        optionsPanel = new JPanel();
        optionsPanel.setLayout(new MigLayout(
                "",
                STRINGS[0],
                STRINGS[5]));
        optionsPanel.setBorder(new TitledBorder(
                new EtchedBorder(
                        EtchedBorder.LOWERED,
                        Color.DARK_GRAY,
                        null),
                STRINGS[28],
                TitledBorder.CENTER,
                TitledBorder.TOP,
                null,
                null));
        mainPanel.add(optionsPanel, STRINGS[27]);

        tablePanel = new JPanel();
        tablePanel.setLayout(new MigLayout(
                "",
                STRINGS[0],
                STRINGS[5]));
        tablePanel.setBorder(new TitledBorder(
                new EtchedBorder(
                        EtchedBorder.LOWERED,
                        Color.DARK_GRAY,
                        null),
                STRINGS[72],
                TitledBorder.CENTER,
                TitledBorder.TOP,
                null,
                null));
        tableScroll = new JScrollPane();
        tablePanel.add(tableScroll, STRINGS[57]);
        mainPanel.add(tablePanel, STRINGS[8]);

        buttonPanel.setLayout(new MigLayout(
                "",
                STRINGS[36],
                STRINGS[22]));
        rootPanel.add(buttonPanel, STRINGS[54]);

        addWindowFocusListener(new BookingFocusListener(this));

        validate();
        repaint(50L);
    }

    public void initialize() { initComponents(); }

    public void initComponents() {
        buildPanels();
        buildButtonPanel();
    }

    protected void buildPanels() {
        buildDetailsPanel();
        buildOptionsPanel();
        buildTable();
    }

    protected void buildDetailsPanel() {
        JLabel label = new JLabel(STRINGS[21]);
        detailsPanel.add(label, STRINGS[70]);

        nameInput = new JTextField();
        nameInput.setText(
                room != null ? room.getModelName() : "");
        detailsPanel.add(
                nameInput,
                STRINGS[50]);
        nameInput.setColumns(10);
    }

    protected void buildOptionsPanel() {
        JLabel label = new JLabel(STRINGS[30]);
        optionsPanel.add(label, STRINGS[37]);

        noteField = new JTextField();
        noteField.setText("");
        optionsPanel.add(noteField, STRINGS[65]);
        noteField.setColumns(10);

        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(
                "",
                STRINGS[0],
                STRINGS[5]));

        JLabel selection = new JLabel(STRINGS[59]);
        optionsPanel.add(selection,
                STRINGS[60]);

        checkBox = new JCheckBox(STRINGS[10],
                true);
        optionsPanel.add(checkBox, STRINGS[33]);
        checkBox.addActionListener(new CheckBoxToggleListener(this, panel));

        JButton startRange = new JButton(STRINGS[32]);
        startRange.addActionListener(e -> startPicker.setVisible(true));
        panel.add(startRange, STRINGS[26]);

        JButton endRange = new JButton(STRINGS[51]);
        endRange.addActionListener(e -> endPicker.setVisible(true));
        panel.add(endRange, STRINGS[11]);

        JButton addBooking = new JButton(STRINGS[34]);
        addBooking.addActionListener(e -> {

            String n = noteField.getText();
            boolean s = checkBox.isSelected();

            Date d1 = startPicker.getSelectedDate(),
                    d2 = endPicker.getSelectedDate();

            long dd = d2.getTime() - d1.getTime();

            Booking b = new Booking(
                    String.valueOf(room.getTimeFilters().size() + 1),
                    n,
                    room.getStartDate().getTimeInMillis(),
                    s,
                    d1.getTime(),
                    d2.getTime()
            );

            room.getTimeFilters().add(b);

            tableModel.addRow(new Object[]{
                    b.getName(),
                    b.getDescription(),
                    AmountFormat.format(b.getStatus()),
                    DateFormatter.format(new Date(b.getStartTime()), STRINGS[42]),
                    DateFormatter.format(new Date(b.getEndTime()), STRINGS[53])});
        });
        optionsPanel.add(addBooking,
                STRINGS[47]);

        JSeparator separator = new JSeparator();
        optionsPanel.add(separator, STRINGS[25]);

        JSeparator separator_1 = new JSeparator();
        optionsPanel.add(separator_1, STRINGS[61]);
    }

    protected void buildTable() {
        final Object[] columnNames = getColumnNames();

        tableModel = new BookingTableModel(
                this,
                null,
                columnNames);

        loadBookings();

        table = new BookingTable(
                this,
                tableModel);
        tableScroll.setViewportView(table);

        addTableListeners();
    }

    protected void addTableListeners() {

        table.addMouseListener(new BookingTableMouseListener(this));
    }

    protected void loadBookings() {

        if (room.getTimeFilters().size() > 0)

            for (Booking b : room.getTimeFilters()) {

                tableModel.addRow(new Object[]{
                        b.getName(),
                        b.getDescription(),
                        AmountFormat.format(b.getStatus()),
                        DateFormatter.format(new Date(b.getStartTime()), STRINGS[53]),
                        DateFormatter.format(new Date(b.getEndTime()), STRINGS[53])});
            }
    }

    protected Object[] getColumnNames() {

        return new Object[]{
                STRINGS[23],
                STRINGS[18],
                STRINGS[63],
                STRINGS[1],
                STRINGS[69]};
    }

    protected void buildButtonPanel() {

        rootPanel.add(buttonPanel, STRINGS[67]);

        addCloseButtons();
        addHelpButton();
    }

    protected void addCloseButtons() {
        JButton bookTime = new JButton(STRINGS[16]);
        bookTime.addActionListener(e -> setVisible(false));
        buttonPanel.add(bookTime, STRINGS[9]);

        JButton cancel = new JButton(STRINGS[6]);
        cancel.addActionListener(e -> setVisible(false));
        buttonPanel.add(cancel, STRINGS[56]);
    }

    private void addHelpButton() {
        String id = "",
                hint = "";

        final JButton help = ButtonFactory.create(
                null,
                STRINGS[43],
                STRINGS[43],
                STRINGS[43],
                STRINGS[43],
                STRINGS[2],
                null,
                new HelpAction(this, ""),
                new Messages(null, getHelpText()),
                32);
        help.setSelected(false);
        buttonPanel.add(help, STRINGS[41]);
    }

    public String getHelpText() {
        String
                helpLayout = STRINGS[31],
                example = STRINGS[68],
                helpText = new StringBuilder().
                        append(example).
                        append(STRINGS[44]).
                        toString();

        if (helpLayout != null) {
            helpText = new StringBuilder().
                    append(helpText).append(STRINGS[55]).
                    append(helpLayout).append(STRINGS[58]).
                    toString();
        }
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[24]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[4]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[71]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[19]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[49]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[38]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[39]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[17]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[13]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[3]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[40]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[17]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[62]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[48]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[45]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[17]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[64]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[35]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[17]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[20]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[46]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[17]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[66]).
                toString();
        helpText = new StringBuilder().
                append(helpText).
                append(STRINGS[7]).
                toString();

        return helpText;
    }

    @Override
    public boolean handleKeyEvent(
            KeyEvent keyEvent) {

        switch (keyEvent.getKeyCode()) {

            case KeyEvent.VK_CONTROL:
                break;
        }
        return true;
    }

    @Override
    public void mouseClicked(
            MouseEvent mouseEvent) {

    }

    @Override
    public void mousePressed(
            MouseEvent mouseEvent) {

    }

    @Override
    public void mouseReleased(
            MouseEvent mouseEvent) {

    }

    @Override
    public void mouseEntered(
            MouseEvent mouseEvent) {

    }

    @Override
    public void mouseExited(
            MouseEvent mouseEvent) {

    }

    public static void setInitialized(boolean value) {

        initialized = value;
    }

    public static boolean isInitialized() {

        return initialized;
    }

    public static boolean isUninitialized() {

        return !initialized;
    }
}
