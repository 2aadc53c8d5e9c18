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

    protected MainFrame7 session;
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
        String packed = "\f#.oe\017\005\0040=rf\023>'3na}62(,_v;-6&0ev!4(3sw!~#,9 e;03++ e;*?+)t2!?!-2g<,\021-0l2;0w04e2<1#!|a|6~4,3oa7~ ,9tz7,w04e2!280\006\f\031\007]I\017\006\024%2cw>\007kk4t\u007f>`\r4!0l2b~eh;r}%\b4!0l2c~g\006\004,=rw6\b4!0l2c~g\004\005+3m\b\024%2cw>dw\013\f#.oe~8>(0]\b\f#.oe\017\005\n\t\025+3k2&7:!\004k&.>\004\031+(e\027w%2d2\",27/ S6:w&3oy;00j\006\037!0p(r\005\031%1e(\002\f\031\002\036 \bk&.>.0,i\0224!0l2b~ddn #~9%++x\b4!0l2b~g\0164!0l2b~fh;r}%&\007\025+3k{<9\r4!0l2b~gh;r}%\005\031+(e(";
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
            packed = "\b6.v|o7#4$=|#,>*a{`=c>1$=|*//:5xko1%6,'/*5/+8=m ,!0/z/'\"9y =a 7/ua|/<+++$y/)/+>m=no0>83i/.-.y s/*-.y%|{*oj8/y/<+%.2=f!c>1$={.!&<o\r\031- o{o'+-$3!a\b)<-q/~c{\013\013=%=m ,!0/z3%)$s|o7\"<a~n#&$= o/),8y5ujo/+*5=k.:j6'={'&j;.rd&--w\f\021>3rx\022\030\027\002\034FR\b)<-q/\u007fcz%v;3#3-1te##M:7>6/n3`!te#o1\r,%2aif\"&py)987x|o7\"<a\u007f` (#7&n/.-.y\"q`<&9y5ujo4#7%rxa-\t5(~do\"j+.j/ %j-)x/;\"(5$={ c9<-xl;c+y#r`$*$>o\b)<-q/|cz\0203 8d\"\002\016g=%=G\007y'4\n#:.s|`+/51\023v;\u007fO` .j;.rd&--en\u007f1\020j6'={'&j;.rd&--w\02091.j|o7\"02={*;>w\b)<-q/~cx$%)$s|o7\"<a~n#&$= o/),8y5ujo%#+2i/+\"3%j\r)x/-,%2(sho7\"</=|',=*atao7\"<ain-//w\016)<-q/~czu&o`8;\013\0177%=k.7/wo3\n\021\004\032@T(1%.\034\0203 8d\"\002\016g=%=G\007y'4\016)<-q/\u007fc{u&o`8;\007v;3#3&}\b)<-q/}cz\r)<-q/\u007fczu&o`8\004vv(#\n\031<-xl;*%7{\b)<-q/\u007fcx\022)<-q/\u007fc~ys=>c$866e\f\031- o{o'+-$'/\006\0311 oj+\n\0177%=k.7/ca\016)<-q/~czu&o`8;\"v;3#J< +)$=n#0%y\"q`<&9y5ujo4#7%rxa\r)<-q/\u007fc{u&o`8\006v15pcq\003\0177%\b)<-q/\u007fcz-j02=|'\"8<%1/;+/7amf,(j-)x/<7++5=n!'j</y/+\"><2\b\b6.vf!$9";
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
    public BookingFrame(String title, MainFrame7 session, Item4 room) {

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

    /** Adds the option rows: the booking options here; frames with options of their own override it. */
    protected void buildOptionsRow() {
        buildOptionsPanel();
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
            if (room == null) {
                return;
            }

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

        if (room != null && room.getTimeFilters().size() > 0)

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
