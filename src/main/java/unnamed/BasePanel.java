package unnamed;

import annotations2.MarkerTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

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
		String data = "";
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
