package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BaseDialogFrame
        extends JFrame
        implements KeyHandler, MouseListener {
    private static ObservableBase[] sharedArray;

    private static final String[] strings;

    static {
        String[] decoded = new String[23];
        setSharedArray(new ObservableBase[4]);
        int count = decodeStrings("\026\013vb\000_&\0207YV*\016.\thaW2]\u007f@c\u007f\030u\005\016.\thaW2]}@c\u007f\030u\005\007qCly\032nC\b.\thaW2]}\b.\thaW1]}\023$\017kc\004-\025(\000tR\023k\016,\016hh\023\007)\005ea\030e\016\002\0261", 12, 33, decoded, 0);
        decodeStrings("?\"_K)v\r\007 AH~\033tUiJV1\\\002+\016\006X-YI2\025\022X'\023`7J8\013\"\rL;G$XjO\032\002?\030\n\r&BJ-\004<\001)]\013X'_\032\nD$\r&\027\004\n?\030vC,D#9\036p\b\007 AH~\031tT\006?\"_K)v\004X'_\032\006?\"_K)v\006'$CG;G", 6, 8, decoded, count);
        strings = decoded;
    }

    protected JPanel contentPanel;
    protected AppContext3 contentHolder = null;

    protected JPanel topPanel = new JPanel();
    protected JPanel middlePanel = new JPanel();
    protected JPanel buttonPanel = new JPanel();
    public static final byte FLAG_TOP = 0b1;
    public static final byte FLAG_MIDDLE = 0b10;
    public static final byte FLAG_BOTTOM = 0b100;

    protected byte flags = 0b0;

    protected JButton okButton;
    protected JButton cancelButton;


    // Reads length-prefixed chunks from the data, unmasks each one and stores it from the given index on
    private static int decodeStrings(String data, int firstLength, int key, String[] target, int index)
    {
        int position = 0;
        int length = firstLength;

        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int offset = 0;

            do {
                chars[offset] = (char) (chars[offset] ^ (key ^ maskFor(offset)));
                offset++;
            } while (offset < chars.length);

            target[index++] = new String(chars).intern();
            position += length;

            if (position >= data.length()) {
                return index;
            }

            length = data.charAt(position);
            position++;
        }
    }

    private static int maskFor(int offset)
    {
        switch (offset % 7) {
            case 0:
                return 108;
            case 1:
                return 77;
            case 2:
                return 37;
            case 3:
                return 44;
            case 4:
                return 86;
            case 5:
                return 35;
            default:
                return 92;
        }
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new LauncherTask());
    }

    public AppContext3 getContentHolder()
    {
        return contentHolder;
    }

    public JPanel getTopPanel()
    {
        return topPanel;
    }

    public JPanel getMiddlePanel()
    {
        return middlePanel;
    }

    public JPanel getButtonPanel()
    {
        return buttonPanel;
    }

    protected boolean isFlagSet(byte flag)
    {
        return (flags & flag) != 0b0 ? true : false;
    }

    public BaseDialogFrame(String frameTitle, byte initFlags)
    {
        super();

        setTitle(frameTitle);
        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(700, 700));

        flags = initFlags;
        registerFocusListener();
    }

    public void initLayout()
    {
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[9], strings[17]));
        if (isFlagSet(FLAG_TOP)) {
            initTopPanel();
        }

        if (isFlagSet(FLAG_MIDDLE)) {
            initMiddlePanel();
        }

        if (isFlagSet(FLAG_BOTTOM)) {
            initBottomPanel();
        }
    }

    protected void initTopPanel()
    {
        topPanel.setLayout(new MigLayout("", strings[21], strings[8]));
        contentPanel.add(topPanel, strings[2]);
        populateTopPanel();
    }

    protected void populateTopPanel()
    {
    }

    protected void initMiddlePanel()
    {
        middlePanel.setLayout(new MigLayout("", strings[21], strings[19]));
        contentPanel.add(middlePanel, strings[10]);
        populateMiddlePanel();
    }

    protected void populateMiddlePanel()
    {
    }

    protected void initBottomPanel()
    {
        buttonPanel.setLayout(new MigLayout("", strings[0], strings[14]));
        contentPanel.add(buttonPanel, strings[1]);
        initButtons();
        addActionButton();
    }

    protected void initButtons()
    {
        createOkButton();
        createCancelButton();
    }

    private void createOkButton()
    {
        okButton = new JButton(strings[11]);
        okButton.addActionListener((e) -> {
            onOkClicked();
            setVisible(false);
        });

        buttonPanel.add(okButton, strings[18]);
    }

    protected void onOkClicked()
    {
        // left blank
    }

    protected void createCancelButton()
    {
        cancelButton = new JButton(strings[22]);
        cancelButton.addActionListener((e) -> {
            onCancelClicked();
            setVisible(false);
        });

        buttonPanel.add(cancelButton, strings[5]);
    }

    protected void onCancelClicked()
    {
        // left blank
    }

    private void addActionButton()
    {
        Messages messages = new Messages(null, buildTitle());

        JButton cb = ButtonFactory.createButton(null, strings[15], strings[15],
                strings[15], strings[15], strings[6], null,
                new NoOpAction2(this, ""), messages,
                32);
        cb.setSelected(false);
        buttonPanel.add(cb, strings[4]);
    }

    public String buildTitle()
    {
        String cn = strings[7];
        String tt = strings[12];
        tt += strings[13];

        if (cn != null) {
            tt += strings[16] + cn + strings[20];
        }

        tt += strings[3];
        return tt;
    }

    private void registerFocusListener()
    {
        addWindowFocusListener(new FocusHandler2(this));
    }

    @Override
    public boolean handleKey(KeyEvent e)
    {
        boolean ret = true;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_CONTROL: {
                break;
            }
        }

        return ret;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // left blank
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // left blank
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // left blank
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // left blank
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // left blank
    }

    public static void setSharedArray(ObservableBase[] arr)
    {
        sharedArray = arr;
    }

    public static ObservableBase[] getSharedArray()
    {
        return sharedArray;
    }
}
