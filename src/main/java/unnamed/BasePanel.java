package unnamed;

import annotations2.MarkerTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Base panel bound to a data model.
 */
public abstract class BasePanel
extends JPanel
implements ActionListener
{
	public AppContext3 getHost() {
		return host;
	}

	private static final String[] strings;

	// Decodes the class's string table: each part is prefixed by its length
	// and XOR-ed with a fixed key and a seven-step mask.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "\000{\t`O=,\017\036fLrG,:p}\0036U04'";
		int dataLength = data.length();
		int partLength = 7;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 124;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 10;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 119;
						break;
				}
				chars[j] = (char) (chars[j] ^ (44 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= dataLength) {
				break;
			}
			partLength = data.charAt(pos);
		}
		strings = decoded;
	}

	protected static final String titleKey = strings[0];
	protected Element7 model;
    protected boolean dirty = false;
    
    public synchronized void setLocked( boolean f) {
    	this.locked = f;
	}

    public boolean isLocked() {
		return locked;
	}

	private boolean locked = false;

	/**
     * Reference to frame hosting panel.
     */
    protected AppContext3 host = null;

    /**
     * Members of the entry dialogs: the window that opened them and its workspace, the entry shown and its
     * container, and the panels they fill (the header and body panels are the details and options panels).
     */
    private String title;
    private JFrame window;
    protected MainFrame7 itemSource, navigator;
    protected Workspace store, mission;
    protected Item4 item;
    protected ContainerIndex container;
    protected JPanel mainPanel, headerPanel, detailsPanel, bodyPanel, optionsPanel, tablePanel, buttonPanel;
    protected JScrollPane tableScroll;
    protected JTable table;
    protected DefaultTableModel tableModel;

    /**
     * A map linking data classes with refresher classes.
     */
    protected static Map<Class<? extends Element7>, OptionsProvider> renderers =
        new HashMap<>();

    /**
     * Sets panels's context.
     * @param model links the panel to active data
     */
    public void setModel(@MarkerTag Element7 model) {
    	if (model != null) {
	        Element7 previousModel = this.model;
	        model = unwrapModel( model);
	        if ((previousModel != null) && (previousModel == model))
	            return;
    	}
    	this.model = model;
    	dirty = true;
    }
    private Element7 unwrapModel( Element7 model) {
    	if ( model instanceof TreeItem) {
    		TreeItem ti = ((TreeItem)model).findPreviousSelectable();
        	if ( (Object) ti instanceof DocumentInfo info) {
        		info.setAttribute( TransparencyKey.LIST_ASSEMBLY, null);
        		model = info;
        	}
        }
    	return model;
	}
    
	public boolean replaceIfCurrent( Element7 old, Element7 replacement) {
		if ( this.model == old) {
			setModel( replacement);
			return true;
		}
		return false;
	}

    /**
     * Links a data class to target refresher.
     * @param clazz data class
     * @param renderer target refresher
     */
    protected void registerRenderer(
        Class<? extends Element7> clazz,
        OptionsProvider renderer) {
        renderers.put( clazz, renderer);
    }

    /**
     * Constructor.
     */
    public BasePanel(AppContext3 host) {
        super();
        this.host = host;
        if ( ContextRegistry.current() != null) {
            setContext( "");
        }
    }

    /**
     * Constructor of the entry dialogs: a window of their own, for an entry of the window that opens them.
     * @param title window title
     * @param itemSource window that opens the dialog
     * @param item entry shown, may be null
     */
    public BasePanel(String title, MainFrame7 itemSource, Item4 item) {
        super();
        this.title = title;
        this.itemSource = itemSource;
        this.navigator = itemSource;
        store = mission = itemSource != null ? itemSource.getController() : null;
        this.item = item;
        container = findContainer( item);
        setBorder( new EmptyBorder( 5, 5, 5, 5));
        setLayout( new MigLayout( "", "[grow]", "[grow][]"));
        mainPanel = new JPanel( new MigLayout( "", "[grow]", "[][][grow]"));
        add( mainPanel, "cell 0 0,grow");
        headerPanel = detailsPanel = new JPanel( new MigLayout( "", "[][grow][]", "[]"));
        mainPanel.add( detailsPanel, "cell 0 0,grow");
        bodyPanel = optionsPanel = new JPanel( new MigLayout( "", "[][grow]", "[]"));
        mainPanel.add( optionsPanel, "cell 0 1,grow");
        tablePanel = new JPanel( new MigLayout( "", "[grow]", "[grow]"));
        tableScroll = new JScrollPane();
        tablePanel.add( tableScroll, "cell 0 0,grow");
        mainPanel.add( tablePanel, "cell 0 2,grow");
        buttonPanel = new JPanel( new MigLayout( "", "[][]", "[]"));
        add( buttonPanel, "cell 0 1,alignx right");
        window = new JFrame( title);
        window.setAlwaysOnTop( true);
        window.setContentPane( new JScrollPane( this));
    }

    public String getTitle() {
        return title;
    }

    /**
     * The container of the workspace that holds an entry, or null.
     */
    protected ContainerIndex findContainer( Item4 entry) {
        if ( entry == null || store == null) {
            return null;
        }
        for ( ContainerIndex index : store.getWaypoints()) {
            if ( index.getItems().contains( entry)) {
                return index;
            }
        }
        return null;
    }

    /**
     * Fills the panels of an entry dialog: name row, options, entry table and buttons.
     */
    public void buildInterface() {
        buildNameRow();
        buildOptionsRow();
        buildTable();
        buildButtons();
        revalidate();
        repaint();
    }

    protected void buildNameRow() {
        detailsPanel.add( new JLabel( "Name:"), "cell 0 0");
        JTextField nameField = new JTextField( item != null ? item.getModelName() : "");
        nameField.setColumns( 10);
        nameField.setEditable( false);
        detailsPanel.add( nameField, "cell 1 0,growx");
    }

    /**
     * Adds the option rows; the entry dialogs with options override it.
     */
    protected void buildOptionsRow() {
        optionsPanel.setVisible( false);
    }

    protected void buildTable() {
        tableModel = new DefaultTableModel( getColumnNames(), 0) {
            @Override
            public boolean isCellEditable( int row, int column) {
                return false;
            }
        };
        loadRows();
        table = new JTable( tableModel);
        tableScroll.setViewportView( table);
        installTableListener();
    }

    protected Object[] getColumnNames() {
        return new Object[] { "Entry", "Start", "End" };
    }

    /**
     * Lists the entries of the container of the entry shown.
     */
    protected void loadRows() {
        if ( container == null) {
            return;
        }
        for ( Item4 entry : container.getItems()) {
            tableModel.addRow( new Object[] { entry.getModelName(), new Date( entry.getStartTime()), new Date( entry.getEndTime()) });
        }
    }

    protected void installTableListener() {
        if ( this instanceof MouseListener listener) {
            table.addMouseListener( listener);
        }
    }

    protected void buildButtons() {
        addActionButtons();
    }

    protected void addActionButtons() {
        JButton closeButton = new JButton( "Close");
        closeButton.addActionListener( e -> setVisible( false));
        buttonPanel.add( closeButton, "cell 1 0");
    }

    /**
     * Shows or hides the panel, and the window of an entry dialog with it.
     */
    @Override
    public void setVisible( boolean visible) {
        super.setVisible( visible);
        if ( window == null) {
            return;
        }
        if ( visible && !window.isVisible()) {
            window.pack();
            window.setLocationRelativeTo( itemSource);
        }
        window.setVisible( visible);
    }

    /** The window of an entry dialog; null for the other panels. */
    public JFrame getWindow() {
        return window;
    }

    /** Sizes the window of an entry dialog to its content. */
    public void pack() {
        if ( window != null) {
            window.pack();
        }
    }

    public void mouseClicked( MouseEvent event) {
    }

    public void mousePressed( MouseEvent event) {
    }

    public void mouseReleased( MouseEvent event) {
    }

    public void mouseEntered( MouseEvent event) {
    }

    public void mouseExited( MouseEvent event) {
    }

    public static JPanel createHeader() {
        JPanel result = new JPanel();
        result.setLayout(new BoxLayout( result, BoxLayout.PAGE_AXIS));
        String initialContext = getContext();
        result.setOpaque( true);
        result.setPreferredSize( new Dimension( 300, 100));
        JPanel panel = new JPanel( new GridBagLayout());
        panel.setOpaque( true);
        result.add( panel);
        panel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder( ""),
                BorderFactory.createEmptyBorder( 5, 5, 5, 5)));
        JLabel label = new JLabel(
            Messages.get( strings[1], new Object[0]), JLabel.CENTER);
        label.setForeground( Color.red);
        panel.add( label,
            ComponentUtil.gridConstraints(0, 0));
        if ( initialContext != null) {
            ContextRegistry.report( new int[4]);
        }
        return result;
    }

    public abstract void refresh();

    /**
     *  Reloads the rows of the entry table of an entry dialog.
     */
    protected void reloadRows() {
        if ( tableModel != null) {
            tableModel.setRowCount( 0);
            loadRows();
        }
    }

    public void actionPerformed( ActionEvent event) {
    	;
    }

    public void refreshIfModel( Element7 model) {
    	if ( isLocked()) {
    		return;
    	}
        if ( model == this.model) {
        	refresh();
        }
    }

    public void refreshForNode( ChangeEvent2 event) {
    	if ( isLocked()) {
    		return;
    	}
    	if ( event == null || event.isRemoved()) {
    		return;
    	}
        if ( event.getModel() == this.model) {
        	refresh();
        }
    }

    public void refreshForItem( ItemEvent2 event) {
    	if ( isLocked()) {
    		return;
    	}
    	if ( event == null) {
    		return;
    	}
    	if ( event.getItem() == null) {
    		return;
    	}
    	if ( event.getItem().getModel() == this.model) { 
        	refresh();
        }
    }

    /**
     *  Forces panel refreshment.
     */
    public void forceRefresh() {
        dirty = true;
        refresh();
    }

    /**
     *  Shared context value.
     */
    private static String context = null;

    private static boolean editable, initialized, ready;

    public static boolean isEditable() { return editable; }

    public static boolean isInitialized() { return initialized; }

    public static boolean isReady() { return ready; }

    /**
     *  Sets the shared context value.
     *
     *  @param context new value
     */
    public static void setContext( String context) {
        BasePanel.context = context;
    }
    /**
     *  Gets the shared context value.
     *
     *  @return current value
     */
    public static String getContext() {
        return context;
    }

}
