/*
 * Builds a search bar from a text field, an optional row of checkboxes and a clear button. Filter
 * definitions are parsed into Settings, and each Settings gets its own checkbox. On each
 * non-placeholder input, onTextInput has fireFilter OR-link one Condition per checked filter and
 * hand the chain to every registered Lockable through onFilter. The first such input switches the
 * field to an active style, binds Escape and enables the clear button. reset undoes all of that
 * and sends onClear. The listener list, the modified flag and the placeholder text are the state
 * these paths share.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterBar
extends JPanel
{
    /**
     * Filled once by the static block below; the rest of the class uses its slots as Settings
     * keys, layout constraints, font names and message keys.
     */
    private static final String[] strings;

    // Decodes the class's string table: each part is prefixed by its length
    // and XOR-ed with the block key and a seven-step mask.
    static {
        // The two data blocks must yield exactly 41 parts in all: more would overrun this array,
        // and fewer would leave null slots that later lookups would read.
        String[] decoded = new String[41];
        int count = 0;
        String data = "m@s}r\023\001>\txc=TY\"Dsx5MX.Fz\u007f&FS\"Rrx<\003\031>\bm@s}r\022\001>\005zLk}7\005xDsd7\006}@st1W\016m@s}r\023\001?\txc=TY\004z\\ot\bm@s}r\021\001>";
        int dataLength = data.length();
        // The first part's length is given here rather than stored in the data; each later length
        // is the char that follows the previous part.
        int partLength = 36;
        // pos starts at -1 so that the pos++ at the top of the loop lands on index 0, and later
        // steps past each length char.
        int pos = -1;
        // The key differs per block: 102 for the first and 2 for the second, set when the loop
        // switches data.
        int key = 102;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                // Each char is XOR-ed with key ^ mask, and the mask cycles with a period of seven
                // through the switch above.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            // While pos is still inside the data, the char at pos is the next part's length.
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // The first block's end loads the second block, and lastBlock makes the end of the
            // second block stop the loop.
            if (lastBlock) {
                break;
            }
            data = "\003/\b\020B4eZm\034\024FguJq\005\036(\017\031S\006.(\032\031Y \b\t)\036\026]%*\022\004\0368\013\020\026?/\020\033Y0+J'\022\031B\"7J*\036\f\fg>\027\t\031$\027\020U3\032\005/\b\0051\036\007W3*\030\005\034 \027\000S\007\f(\027\001S5k\0021\034\t,(\027\001S5kDo\005\034 \027\000S\0021\034\0021\034\002Jq\016\t$\027\031\026weZm\034\007Y0=\005\003\"\024\033E\0041\034 (\005\036(\017\031S\005\t$\027\031\026\t\031$\027\020U3\032\005/\t\t.\025\021_3,\005/\n1&\t\032A\032\0367\032&\006.(\032\031Y \0061&\t\032A\032\b\0051\036\007W3*\030\b\0051\036\007W3*\030\b\t)\036\026]%*\022\005\t-\036\024D\b\003/\b\020B4eZ\005\003\"\024\033E\004\0368\013\020";
            dataLength = data.length();
            partLength = 16;
            pos = -1;
            key = 2;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Named aliases for table slots; fireFilter and addCheckBoxes read each filter's Settings
     * under these same slot indices.
     */
    private static final String checkBoxKey = strings[36];
    private static final String valueKey = strings[20];
    private static final String typeKey = strings[12];
    private static final String operatorKey = strings[15];
    private static final String titleKey = strings[27];
    private static final String iconGroup = strings[39];

    AppContext3 host;
    JTextField textField;
    /**
     * The placeholder text. onTextInput and escapeAction detect "no input" by comparing the
     * field's text to it, so typing exactly this text counts as empty.
     */
    String defaultText = Messages.get( strings[19], new Object[0]);
    Color color = null;
    private Color normalColor = Color.GRAY;
    private Color activeColor = Color.BLUE;
    /**
     * Records whether the active style, the Escape binding and the enabled clear button have been
     * applied; only reset sets it back to false.
     */
    private boolean modified = false;
    private ArrayList<Settings> filters = null;
    private JButton clearButton;
    private final EventListenerList listeners = new EventListenerList();
    private String[] selectedValues = null;

   
    
    
    /**
         * Adds a change listener.
         *
         * @param table listener to add
         */
        public void addChangeListener( Lockable table ) {

            // Duplicates are found by identity, so adding the same table twice still gives it one
            // onFilter per event.
            Lockable[] listeners = this.listeners.getListeners( Lockable.class );

            for ( int i=0; i<listeners.length; i++ )
                if ( listeners[i] == table )
                    return;

            this.listeners.add( Lockable.class, table );

        } /* addChangeListener() */

        /**
         * Removes a change listener.
         *
         * @param table listener to remove
         */
        public void removeChangeListener( Lockable table ) {

            // EventListenerList.remove does nothing for a listener that was never added.
            this.listeners.remove( Lockable.class, table );

        } /* removeChangeListener() */

        /**
         * Gets a list of change listeners.
         *
         * @return array of change listeners
         */
        public Lockable[] getChangeListeners() {

            return listeners.getListeners( Lockable.class );

        } /* getChangeListeners() */

    /**
     * All four aliases go through addChangeListener and so share its duplicate check.
     */
    public void attach( Lockable table ) { addChangeListener( table ); }

    public void attachTo( Lockable table ) { addChangeListener( table ); }

    public void bindTable( Lockable table ) { addChangeListener( table ); }

    public void setTable( Lockable table ) { addChangeListener( table ); }

    public void clear() { reset(); }

    /**
     * Bound only while modified is true. It resets unless the placeholder is already showing, and
     * it always forwards onEscape to a non-null host.
     */
    ActionListener escapeAction = event -> {
        if (!textField.getText().equals(defaultText)) {
            reset();
            textField.setText(defaultText);
        }
        if (host != null) {
            host.onEscape();
        }
    };
    private void registerEscape() {
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whenever any component in this bar's window has
        // focus, not only the text field.
        KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
        this.registerKeyboardAction( escapeAction,
                                     keyStroke,
                                     WHEN_IN_FOCUSED_WINDOW );
    }

    private void unregisterEscape() {
        this.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ));
    }

    /**
     * The idle font; onTextInput replaces it with a bold font on first input, and reset puts it
     * back.
     */
    private static final Font textFont =
        new Font(strings[10], Font.PLAIN, 11);

    /**
     * @param filters filter definitions
     */
    public FilterBar(
        AppContext3 host, 
        String[] filters) {
        // Passes no preselection list.
        this(host, filters, null);
    }

    /** A filter bar of a file selection, bound to the application. */
    public FilterBar(ProjectSource source, String[] filters) {
        // Ignores the source argument and binds to the application-wide AppContext3 instance; the
        // App, ApplicationView and AppContext5 constructors below do the same.
        this(AppContext3.getInstance(), filters, null);
    }

    /** A filter bar of the application's window, bound to the application. */
    public FilterBar(App app, String[] filters) {
        this(AppContext3.getInstance(), filters, null);
    }

    /** A filter bar of an application view, bound to the application. */
    public FilterBar(ApplicationView view, String[] filters) {
        this(AppContext3.getInstance(), filters, null);
    }

    /** A filter bar of a window's model, bound to the application. */
    public FilterBar(AppContext5 context, AppContext5 model, String[] filters) {
        this(AppContext3.getInstance(), filters, null);
    }

    public FilterBar(
        AppContext3 host, 
        String[] filters, 
        String[] selectedValues) {

        // The shared context is read before anything else. It starts as "" and reset only ever
        // sets it to "", so the report call here runs only if setContext(null) was called from
        // elsewhere.
        String initialContext = getContext();
        this.host = host;
        // filters must be non-null because parseFilters reads its length. It must also be parsed
        // before initLayout, which sizes the checkbox array from the parsed list.
        this.filters = parseFilters(filters);
        this.selectedValues = selectedValues;
        initLayout();
        if (initialContext == null) {
            ContextRegistry.report(new int[2]);
        }
    }
    

    /**
     * Parses a collection of filter definitions into manageable Settings.
     * @param filters  filter definitions
     * @return ArrayList of filters
     */
    private static ArrayList<Settings> parseFilters(String[] filters) {
        // Each definition is a semicolon-separated list of key=value pairs. For example, "a=x;
        // b=y" splits into "a=x" and "b=y", and each of those splits at "=". Every definition
        // yields one Settings, even one with no valid pairs.
        ArrayList<Settings> result = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            String[] pairs = filters[i].trim().split(";");
            Settings filter = new Settings();
            for (int j = 0; j < pairs.length; j++) {
                String[] pair = pairs[j].trim().split("=");
                // A pair with no "=" or with several, such as "k=1=2", which splits into three
                // parts, is skipped without a warning.
                if (pair.length == 2) {
                    String key = pair[0].trim();
                    String value = pair[1].trim();
                    if (key.equals(strings[9])) {
                        // The title is looked up as a message; a result that still begins with
                        // "filter." falls back to the raw value.
                        String temp = Messages.get( strings[17] + value, new Object[0]);
                        if (temp.startsWith("filter.")) {
                            temp = value;
                        }
                        filter.putValue( strings[2], temp);
                    } else if (key.equals(strings[3])) {
                        filter.putValue( strings[16], value);
                    } else if (key.equals(strings[40])) {
                        filter.putValue( strings[6], Criterion.parseValue(value));
                    } else if (key.equals(strings[35])) {
                        filter.putValue( strings[34], Criterion.parseOperator(value));
                    } else {
                        // Keys that match none of the four known names are logged and otherwise
                        // ignored.
                        Log.logger.warn( strings[13], key);
                    }
                }
            }
            result.add(filter);
        }
        return result;
    }

    private void initLayout() {
        setLayout(new MigLayout(strings[8], strings[33], strings[26]));
        JPanel panel = new JPanel();
        add(panel, strings[0]);
        panel.setLayout(new MigLayout(
                strings[38], strings[31], strings[21]));
        // The order sets the row: text field, then the checkbox toggle button, then the clear
        // button. addCheckBoxes also adds its hidden subpanel to the bar itself rather than to
        // this inner panel.
        initTextField(panel);
        addCheckBoxes(panel);
        initClearButton(panel);
    }

    private void initTextField(JPanel panel) {
        textField = new JTextField();
        textField.setFont(textFont);
        textField.setText(defaultText);
        textField.setForeground(normalColor);
        panel.add(textField, strings[24]);
        textField.setColumns(10);
        textField.addFocusListener(createFocusListener());
        textField.addKeyListener(new TextFieldKeyListener(this));
    }

    private FocusAdapter createFocusListener() {
        return new FieldFocusListener(this);
    }

    private void initClearButton(JPanel panel) {
        clearButton = new JButton();
        clearButton.setFocusPainted(false);
        clearButton.setIcon(
            IconLoader.loadIcon( strings[39],
                                  strings[37],
                                  12));
        // Disabled until the first non-placeholder input enables it in onTextInput; reset disables
        // it again.
        clearButton.setEnabled(false);
        clearButton.addActionListener(event -> {
            reset();
            textField.setText(defaultText);
            textField.setForeground(normalColor);
        });
        panel.add(clearButton, strings[1]);
    }

    private void addCheckBoxes(JPanel panel) {
        JPanel subpanel = new JPanel();
        subpanel.setBorder(null);
        // Hidden until the toggle button created below is selected; the button's listener ties
        // visibility to its selected state.
        subpanel.setVisible(false);
        subpanel.setLayout(new MigLayout("", strings[22], strings[18]));
        add(subpanel, strings[5]);
        JCheckBox[] boxes = new JCheckBox[filters.size()];
        int index = 0;
        for (Settings filter : filters) {
            String title = (String)filter.getValue( strings[27]);
            String value = (String)filter.getValue( strings[20]);
            boxes[index] = new JCheckBox(title);
            // The checkbox is stored back into the filter's own Settings, so each filter carries
            // its checkbox.
            filter.putValue( strings[11], boxes[index]);
            // Toggling a box reruns onTextInput, so the filter chain is rebuilt with the new
            // selection as long as the field holds real text.
            boxes[index].addActionListener(event -> onTextInput());
            boxes[index].setSelected(isPreselected(value));
            // index++ puts box i into a cell whose constraint is built from strings[28], then i,
            // then strings[23].
            subpanel.add(boxes[index], strings[28] + (index++) + strings[23]);
        }
        JToggleButton button = new JToggleButton();
        button.setFocusPainted(false);
        button.setIcon(IconLoader.loadIcon( strings[25],
                                             strings[4], 12));
        button.setRolloverIcon(IconLoader.loadIcon( strings[39],
                                                    strings[14], 12));
        button.setSelectedIcon(IconLoader.loadIcon( strings[39],
                                                    strings[29], 12));
        button.addActionListener(event -> subpanel.setVisible(button.isSelected()));
        panel.add(button, strings[7]);
    }

    /**
     * An empty preselection checks every box. Otherwise a box is checked only if its filter's
     * value equals an entry: with {"a"}, the filter "a" starts checked and the filter "b" does
     * not.
     */
    private boolean isPreselected(String value) {
        if ( Checks.isEmpty( selectedValues)) {
            return true;
        }
        if (Arrays.asList(selectedValues).indexOf(value) != -1) {
            return true;
        }
        return false;
    }

    /**
     * The placeholder is ignored; any other text is trimmed and filtered. The style, Escape and
     * clear-button changes run only on the first input after a reset, but the host is notified on
     * every call.
     */
    final void onTextInput() {
        if (!textField.getText().equals(defaultText)) {
           fireFilter( textField.getText().trim());
            if (!modified) {
                textField.setForeground(activeColor);
                textField.setFont(new Font(
                    strings[32], Font.BOLD, 11));
                modified = true;
                registerEscape();
                clearButton.setEnabled(true);
            }
            if (host != null) {
                host.notifyChanged( (Object)null);
            }
        }
    }

    public void reset() {
        // Listeners get onClear before the field, the Escape binding and the clear button go back
        // to their idle state.
        fireClear();
        modified = false;
        textField.setText(defaultText);
        unregisterEscape();
        clearButton.setEnabled(false);
        textField.setForeground(normalColor);
        textField.setFont(textFont);
        Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        // The default cursor is set on both the host frame, when there is one, and this bar.
        if ((host != null) && (host.getFrame() != null)) {
            host.getFrame().setCursor(cursor);
        }
        setCursor(cursor);
        if (ContextRegistry.current() != null) {
            setContext("");
        }
    }

    /**
     * Builds an OR chain of one Condition per checked filter. For example, with three filters
     * where boxes 1 and 3 are checked, first is C1 and C1 is linked to C3. Empty text or no
     * checked boxes leaves first null, and listeners still receive an event carrying null.
     */
    private void fireFilter(
        String text) {

        Condition first = null;
        Condition previous = null;
        FilterEvent filterEvent = null;

        if ( !Checks.isEmpty( text)) {
            for ( Settings filter: this.filters) {
                String value = (String)filter.getValue( strings[20]);
                FilterType type = (FilterType)filter
                    .getValue( strings[12]);
                FilterOperator operator = (FilterOperator)filter
                    .getValue( strings[15]);
                JCheckBox box = (JCheckBox)filter
                    .getValue( strings[36]);
                if ((box != null) && box.isSelected()) {
                    Criterion criteria = new Criterion(
                        value, type, text, operator);
                    Condition current = new Condition( criteria);

                    if ( first == null) {
                        first = current;
                        previous = first;
                        continue;
                    }

                    previous.link( current, LogicalOperator.L_OR);
                    previous = current;

                } /* if */

            } /* for */

        } /* if */

        for ( Lockable changeListener: getChangeListeners()) {
            // One FilterEvent is built lazily and shared by all listeners; none is built when
            // there are no listeners.
            if ( filterEvent == null) {
                Settings settings = new Settings();
                settings.putValue( strings[30], first);
                filterEvent = new FilterEvent( settings);
            } /* if */
            changeListener.onFilter( filterEvent);
        } /* for */

    } /* fireFilter() */

    private void fireClear() {

        FilterEvent filterEvent = null;

        for ( Lockable changeListener:
                  getChangeListeners()) {

            // The same lazy pattern as fireFilter, with null settings, since a clear carries no
            // condition.
            if ( filterEvent == null)
                filterEvent = new FilterEvent( null);

            changeListener.onClear( filterEvent);

        } /* for */

    } /* fireClear() */

    /**
     * Only the field's editability changes; the checkboxes and buttons stay active.
     */
    public void enableEditing() {
        textField.setEditable(true);
    }

    public void disableEditing() {
        textField.setEditable(false);
    }

    /**
     *  Shared context value.
     */
    private static String context = "";

    /**
     *  Sets the shared context value.
     *
     *  @param context new value
     */
    public static void setContext( String context) {
        FilterBar.context = context;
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
