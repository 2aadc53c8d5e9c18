/*
 * A Swing options window whose content is up to three stacked sub-panels, picked by the bits of a
 * flag byte. The constructor takes the workspace and store from the given context, but it builds
 * nothing; initContent must be called afterwards to lay out the panels. Subclasses fill the panels
 * through empty hook methods and react to the OK and Cancel buttons through onOk and onCancel.
 * Four of the frame-state callbacks pass each event on to listeners registered here. Layout
 * constraints and captions come from a string table that a static initializer fills when the class
 * loads.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;


public class OptionsFrame extends JFrame implements KeyHandler, MouseListener, FrameStateListener {

    protected JPanel contentPanel;
    protected Workspace settings = null;
    protected AppContext3 store = null;
	protected MainFrame7 context = null;
    protected JPanel topPanel = new JPanel();
    protected JPanel middlePanel = new JPanel();
    protected JPanel bottomPanel = new JPanel();
    /**
     * Distinct bits 1, 2 and 4, so they combine: flags 5 means top and bottom panels but no middle
     * one.
     */
    protected static final byte FLAG_TOP = 1;
    protected static final byte FLAG_MIDDLE = 1 << 1;
    protected static final byte FLAG_BOTTOM = 1 << 2;
    protected byte flags = 0;
    protected JButton btnOk, btnCancel;

    /**
     * Listeners are keyed by FrameStateListener.class, and add, remove and getListeners all use
     * that same key.
     */
    private final EventListenerList listeners = new EventListenerList();
	private JScrollPane scrollPane;

    public static void main(String[] args) {
        EventQueue.invokeLater(new MainLauncher());
    }
    
    public MainFrame7 getContext() {
		return context;
	}
   
    public Workspace getSettings() {
		return settings;
	}
	
	public AppContext3 getStore() {
		return store;
	}
	
    /**
     * Tests with a bitwise AND. With flags 6 and FLAG_TOP (1), 6 & 1 is 0, so the result is false.
     * If the argument has several bits set, any one of them matching gives true.
     */
    protected boolean hasFlag(byte flag) {
        boolean retval = false;
        if((flags & flag) != 0) {
            retval = true;
        }
        return retval;
    }
    
    public void addListener(FrameStateListener listener) {
    	listeners.add(FrameStateListener.class, listener);
    }
    
    public void removeListener(FrameStateListener listener) {
    	listeners.remove(FrameStateListener.class, listener);
    }
    
    public FrameStateListener[] getListeners() {
    	return listeners.getListeners(FrameStateListener.class);
    }
    
	/**
	 * context must not be null, and its getController result must not be null either, or the first
	 * two assignments throw. flags is only stored here; it takes effect when initContent runs.
	 */
	public OptionsFrame(String title, MainFrame7 context, byte flags) {
		this.context = context;
		this.settings = this.context.getController();
		this.store = settings.getStore();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		
		this.flags = flags;
		
		registerFocusListener();
	}
	
    /**
     * Each call builds a new content panel and scroll pane and makes the scroll pane the content
     * pane. Panels are added top, middle, then bottom; validate lays them out, and repaint is
     * asked for within 50 ms.
     */
    public void initContent() {
        contentPanel = new JPanel();
        scrollPane = new JScrollPane(contentPanel);
        setContentPane(scrollPane);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new MigLayout("", STRINGS[3], STRINGS[18]));
		
        if(hasFlag(FLAG_TOP)) {
            initTopPanel();
        }
        if(hasFlag(FLAG_MIDDLE)) {
            initMiddlePanel();
        }
        if(hasFlag(FLAG_BOTTOM)) {
            initBottomPanel();
        }
        
        validate();
        repaint(50);
    }
    
    protected void initTopPanel() {
        topPanel.setLayout(new MigLayout("", STRINGS[3], STRINGS[10]));
        contentPanel.add(topPanel, STRINGS[19]);
        // Called after topPanel is already inside contentPanel, so a subclass override can fill a
        // panel that is already attached.
        onTopPanelReady();
    }
    
    protected void onTopPanelReady() {
        
    }

    protected void initMiddlePanel() {
        middlePanel.setLayout(new MigLayout("", STRINGS[11], STRINGS[21]));
        contentPanel.add(middlePanel, STRINGS[22]);
        onMiddlePanelReady();
    }
    
    protected void onMiddlePanelReady() {
        
    }

    protected void initBottomPanel() {
        bottomPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[8]));
        contentPanel.add(bottomPanel, STRINGS[5]);
        // The OK and Cancel buttons are added before the options button, in that order.
        initButtons();
        createOptionButton();
    }

    protected void initButtons() {
        createOkButton();
        createCancelButton();
    }
    
    private void createOkButton() {
        btnOk = new JButton(STRINGS[0]);
        // onOk runs while the window is still visible, and only then is the window hidden, not
        // disposed, so it can be shown again.
        btnOk.addActionListener(e -> {
            onOk();
            this.setVisible(false);
        });
        bottomPanel.add(btnOk, STRINGS[7]);
    }
    
    protected void onOk() {
        
    }
    
    /**
     * Unlike createOkButton, this is protected, so a subclass can replace the Cancel button.
     */
    protected void createCancelButton() {
        btnCancel = new JButton(STRINGS[14]);
        btnCancel.addActionListener(e -> {
            onCancel();
            this.setVisible(false);
        });
        bottomPanel.add(btnCancel, STRINGS[15]);
    }
    
    protected void onCancel() {
        
    }
    
    private void createOptionButton() {
    	String text = "";
    	String hint = "";
        int size = 32;
        String caption = STRINGS[9];
        String tooltip = STRINGS[1];
        String command = null;
        Messages message = new Messages(null, buildLabel());
        // The same caption is passed in all four caption positions, with a null command, a size of
        // 32, and a PlaceholderAction holding this frame and empty text.
        JButton btnOptions = ButtonFactory.createButton(null, caption, caption, caption, caption, tooltip, command, new PlaceholderAction(this, text), message, size);
        btnOptions.setSelected(false);
        bottomPanel.add(btnOptions, STRINGS[6]);
	}
	
    /**
     * Concatenates table entries. The entry read into format is wrapped between two further
     * entries and added only when it is non-null; the last entry is always appended.
     */
    public String buildLabel() {
        String format = STRINGS[16];
        String retval = STRINGS[13] + STRINGS[20];
        if(format != null) {
            retval += STRINGS[17] + format + STRINGS[12];
        }
        retval += STRINGS[2];
        return retval;
    }
	
    private void registerFocusListener() {
        // Runs from the constructor, so the focus handler is attached before any content exists.
        this.addWindowFocusListener(new WindowFocusHandler2(this));
    }
	
    /**
     * Returns true for every key code; the VK_CONTROL case gives the same result as the default.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
       switch(event.getKeyCode()) {
       case KeyEvent.VK_CONTROL:
            return true;
       default:
            return true;
        }
    }
    
	/**
	 * Mouse callbacks do nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Callbacks a through l do nothing; m, o, p and r forward to listeners.
	 */
	@Override
	public void a(FrameEvent event) {}
	@Override
	public void b(FrameEvent event) {}
	@Override
	public void c(FrameEvent event) {}
	@Override
	public void d(FrameEvent event) {}
	@Override
	public void e(FrameEvent event) {}
	@Override
	public void f(FrameEvent event) {}
	@Override
	public void g(FrameEvent event) {}
	@Override
	public void h(FrameEvent event) {}
	@Override
	public void i(FrameEvent event) {}
	@Override
	public void j(FrameEvent event) {}
	@Override
	public void k(FrameEvent event) {}
	@Override
	public void l(FrameEvent event) {}

	@Override
	public void m(FrameEvent event) {
		// Forwards in the order getListeners returns; with no listeners the loop simply does not
		// run.
		for(FrameStateListener listener : getListeners()) {
			listener.m(event);
		}
	}

	@Override
	public void n(FrameEvent event) {}

	@Override
	public void o(FrameEvent event) {
		for(FrameStateListener listener : getListeners()) {
			listener.o(event);
		}
	}

	@Override
	public void p(FrameEvent event) {
		// Returns at once when no listeners are registered. Each getListeners call builds a fresh
		// array, so this method fetches it up to three times.
		if(getListeners() == null || getListeners().length <= 0) {
			return;
		}
		for(FrameStateListener listener : getListeners()) {
			listener.p(event);
		}
	}

	@Override
	public void q(FrameEvent event) {}

	@Override
	public void r(FrameEvent event) {
		if(getListeners() == null || getListeners().length <= 0) {
			return;
		}
		for(FrameStateListener listener : getListeners()) {
			listener.r(event);
		}
	}

	@Override
	public void s(FrameEvent event) {}
	@Override
	public void t(FrameEvent event) {}
	@Override
	public void u(FrameEvent event) {}
	@Override
	public void v(FrameEvent event) {}
	@Override
	public void w(FrameEvent event) {}

	/**
	 * Filled once by the static block with 23 entries, which the other members read by index.
	 */
	private static final String STRINGS[];
	// Decodes the string table: length-prefixed chunks, each char XORed with a salt and a rotating key
	static {
		// count is the next free slot; the two blocks of data together must produce exactly 23
		// chunks, or storing the next one throws.
		String[] table = new String[23];
		int count = 0;
		String data = "<I/\023\023A5\017\026E.\033\t\034;\020H'\034\035F*\032\007C\t)\001\027_f\006$A3\032\rn\f${\032\022\b\\/\"}\034.'\016\034C-\031Z\003xM\n&\007\025D \b\034C-\031Z\003xO\b\034C-\031Z\001xO\002${";
		int length = data.length();
		int chunkLength = 7;
		// Starting at -1 makes the first increment land on 0. The first chunk then covers
		// characters 0 to 6; after it, position is 7, the character there gives the next chunk's
		// length, and the next increment moves to 8.
		int position = -1;
		int salt = 20;
		boolean secondBlock = false;
		while(true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			for(int index = 0; index < chars.length; index++) {
				// The mask depends only on the block's salt and the character's place within its
				// chunk (index % 7), so that place cycles 0 to 6.
				chars[index] = (char) (chars[index] ^ (salt ^ encode3(index % 7)));
			}
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if(position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the first block runs out, the loop reloads data, the first chunk length,
			// position and salt for the second block, and a flag makes it stop after that block
			// ends.
			if(secondBlock) {
				break;
			}
			data = "{(CvdqV}%Jqp+Gw\002I\026\006I,^w`\003\001;\006.#Xu{`\006Q*B{r2\bq.@t7m\025\"\007v.Jyb2A\0022c\nI\026w\u007fe1BO\020q\016q.@t7n\025\"gKjx)M\007];Xqx0F\006I,^w`\003\rq.@t7n\025#gKjx)";
			length = data.length();
			chunkLength = 15;
			position = -1;
			salt = 121;
			secondBlock = true;
		}
		STRINGS = table;
	}
	
	/**
	 * Places 0 to 5 each map to their own constant, and place 6 (and anything else) takes the
	 * default.
	 */
	private static int encode3(int a) {
		int retval = 0;
		switch(a) {
		case 0:	retval = 107; break;
		case 1:	retval = 50; break;
		case 2:	retval = 85; break;
		case 3:	retval = 97; break;
		case 4:	retval = 110; break;
		case 5:	retval = 39; break;
		default:
			retval = 76;
		}
		return retval;
	}
}
