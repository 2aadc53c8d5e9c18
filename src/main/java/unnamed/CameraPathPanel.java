/*
 * Builds a Swing editor frame for one sequence, with a name field, x/y/z position fields, a
 * two-choice mode group, an entry list with an add button, and a table of the sequence's entries.
 * The constructor makes a fresh sequence with identity transforms when none is given, then calls
 * initContent. Position edits update the shared position point and the matching display field,
 * then pass a property bag to every registered EditListener. On OK, applyFields maps the typed
 * coordinates through the dockable's fromPoint into the transform's translation and sets the mode
 * from the selected radio button. Labels, layout constraints and messages are looked up by index
 * in a static string table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import net.miginfocom.swing.MigLayout;

/**
 * Frame for editing a sequence: its name, position, mode and the table of its entries.
 */
public class CameraPathPanel extends OptionsFrame
{
	JTable table;
	EntryList entryList;
    DefaultTableModel tableModel;
    /** The diagnostics that unlock the path editing; null while locked. */
    static Diagnostics[] diagnostics;
    static Diagnostics[] getDiagnostics() { return diagnostics; }
    ContainerIndex sequence;
	/**
	 * Entries created with the add button while the frame is open; on OK this list becomes the
	 * sequence's item list.
	 */
	private ArrayList<Item4> newEntries = new ArrayList<Item4>(); 
	private JTextField xDisplay = new JTextField();
	private JTextField yDisplay = new JTextField();
	private JTextField zDisplay = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	/**
	 * Current coordinates in the dockable's point space. It is replaced in buildPositionFields,
	 * changed in place by the field listeners, and sent by reference in notifications.
	 */
	private Point32 position = new Point32();
	/**
	 * Holds only EditListener registrations; addEditListener keeps each listener instance at most
	 * once.
	 */
	private final EventListenerList listeners2 = new EventListenerList();
	private ButtonGroup modeGroup;
	private JPanel namePanel;
	JPanel cameraPanel;
	private static final String[] strings;

	// decodes the string table when the class is loaded
	static {
		// The table has 71 slots. The first block fills from index 0 and the second continues at
		// the index the first call returns.
		String[] decoded = new String[71];
		int count = decodeBlock("5D\007}\017\027G\007O\031O#fz3\b5~.u\nTV3\016\rF\031~X\t\001^\017\022`\027LY\032\031J\001zXOI\013\0034v\034\033D\000W\007kXYT\032W\032|V\021+N\005f\001\033B\017N\020`\031\033Q\017W\035\005 B\030wB\006\"l:Y9o\005#L\021w\024\006#L\021wB\0333!hUa\031MD\035\003\001z\035\033B\017N\020`\031\033Q\017W\035>Xx@\000@\020~X_S\001S\0062\fSDN@\035s\026\\D\035\r\b=F\001f\021UF\035\006 B\030wB\033\007R\f\035f\025W\037\006-B\030w\nZ\b:J\030w\024RO\013\006-B\033q\035W\005#L\021wB\021=F\004g\035UB\013V\007M;ZL\013Q\024\025\032K\020|XZE\n\003\034f\013\033D\000W\007{\035H\001\b\rF\031~X\013\001^\b*V\007s\fRN\000\016\rF\031~X\013\001^\017\022`\027LY\t=F\004g\035UB\013Q\034\007MUf\020^\001\002J\006fXTGN@\024\u007f\035I@NS\024f\020H\017\002N\013\004 B\030w\004RA\007,\037\034J\022z\f\026B\002J\026yXZ\001\034L\0022\fT\001\035F\031w\033O\001\007W[\021\rF\031~X\013\001^\003G2I\027F\034L\002\r\rF\031~X\013\001\\\017\022`\027L\006RK\001\u007f\024\005\005*F\031s\001\021+G\034fXOI\013\003\006w\fOH\000D\006\016\rF\031~X\013\001_\017\022`\027LY\r\rF\031~X\013\001_\017\022`\027L\0065D\007}\017f\b\036L\006{\fRN\000\r\rF\031~X\n\001^\017\022`\027L\007+M\001`\021^R\t>L\006{\fRN\000\031!=F\0012\fSDNM\024\u007f\035\033N\b\003\001z\035\033B\017N\020`\031\033Q\017W\035>X\006-B\030w\nZ\bRA\007,DYSP\t+M\001`\021^RT\003\b\rF\031~X\n\001_F=F\004g\035UB\013QUb\024ZX\035\003\001z\035\033D\000W\007{\035H\001\007MUf\rIOB\0036s\025^S\017\003\030}\016^RNW\035wXMH\013TUs\024TO\t\003\001z\035V\017\b\rF\031~X\t\001_\b\035F\004g\035UB\013\013*F\006q\nRQ\032J\032|\r\017M\0212\021ORNN\032v\035\033\016\rF\031~X\n\001^\017\022`\027LY\t/G\0212\035UU\034Z\017\032K\0202\026ZL\013\003\006z\027LON\001G\024\rF\031~X\013\001_\017\024~\021\\O\026\003\031w\036O(*J\006q\031IENW\035wXXI\017M\022w\013\033U\001\003\001z\021H\001\rB\030w\nZ\001\036B\001zG\005\fW\033]\023\b\rF\031~X\013\001_\023\007W\0062\013O@\034WUb\027HH\032J\032|X\007\013M\001`\021^R\006=W\024f\rH\037\007MUf\020^\001\bQ\024\u007f\035\033N\b\003\001z\035\033@\rW\034d\035\033L\017S[\016\rF\031~X\b\001^\017\022`\027LY\013-B\030w\nZ\001\036B\001z\r\rF\031~X\013\001^\017\022`\027L\n>L\006{\fRN\000\031U\n/M\033}\fZU\007L\033\027FP\020c\r^O\rF\0072\027I\001\rB\030w\nZ\bB\003", (char) 15, 49, decoded, 0);
		decodeBlock("`\021JhA\000\026Q\013NhR\000\017\\YG)QA\025[YJ&V\023\022Q\n\0171G\025U\024=@h[\016\016\024\n[!N\r[C\030A<\002\025\024\024\nN>GA\022@F @\021JhR\016\022Z\r\017<J\004[D\030[ \002\022\017U\013[;\002\007\t[\024\003h\004o$t\025", 'A', 107, decoded, count);
		strings = decoded;
	}

	/**
	 * Reads the length-prefixed parts of a block and unscrambles each one into the table.
	 * Returns the next free index of the table.
	 */
	private static int decodeBlock(String block, char firstLength, int key, String[] table, int count) {

		int length = block.length();
		// The first part's length comes from the argument. Each later part's length is the single
		// char that follows the previous part. Example: index goes from -1 to 0, chars 0..L-1 are
		// read, and index becomes L; if L is below the block length, charAt(L) is the next length
		// and the next part starts at L+1.
		char partLength = firstLength;
		int index = -1;

		while (true) {
			index++;
			table[count++] = unscramble(block.substring(index, index + partLength), key);
			index += partLength;
			// The loop stops only when a part ends at or past the block's end. A length char that
			// points beyond the end makes substring throw.
			if (index >= length) {
				return count;
			}
			partLength = block.charAt(index);
		}
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven constants by position i
	 * % 7, so applying the same key twice restores the input. The result is interned, so equal
	 * entries share one String instance.
	 */
	private static String unscramble(String part, int key) {

		char[] chars = part.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}

		return new String(chars).intern();
	}

	public void addEditListener(EditListener listener){

        // The identity check below stops duplicate registration, because EventListenerList would
        // otherwise store the same listener twice and notify it twice.
        if (listeners2.getListeners(EditListener.class) == null
                || listeners2.getListeners(EditListener.class).length == 0) {

            listeners2.add(EditListener.class, listener);
        }

        else {
            for (EditListener l : listeners2.getListeners(EditListener.class)) {
                if (l == listener) return;
            }
            listeners2.add(EditListener.class, listener);
        }
    }

    public void removeEditListener(EditListener listener) {

        listeners2.remove(EditListener.class, listener);

    }

    public EditListener[] getEditListeners(){

        return listeners2.getListeners(EditListener.class);

    }

	/**
	 * Returns the first selected button in modeGroup, or null if none is selected. modeGroup is
	 * only created in buildPositionFields, so this must not be called earlier.
	 */
	public JRadioButton getSelectedButton() {

        for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements();) {
            AbstractButton button = buttons.nextElement();

            if (button.isSelected()) {
                return (JRadioButton) button;
            }
        }

        return null;

    }

	public ArrayList<ContainerIndex> getSequences() {

		return this.settings.getSequences();

	}

    /**
     * Creates frame and initializes its content pane
     *
     * @param name       of frame
     * @param sequence sequence to edit, or null to create a new one
     */
    public CameraPathPanel(String name, ItemSource settings, ContainerIndex sequence) {

        super(name, settings, (byte) 6);
        this.sequence = sequence;

        // With no sequence given, a new one is built with an identity matrix, and then a separate
        // identity transform is set on it.
        if (this.sequence == null) {

        		Matrix42 matrix = new Matrix42();
        		matrix.setIdentity();
            this.sequence = new ContainerIndex(settings,
            		
            		Integer.toString((getSequences() != null) ? getSequences().size() : 0) + 1,
                    "",
                    0L,
                    matrix);
            		
            		Matrix42 transform = new Matrix42();
            		transform.setIdentity();
            		this.sequence.setTransform(transform);
            		
        }
        
        // The sequence is assigned first because the panel-building methods read its name,
        // transform, mode and items.
        initContent();

    }

    /**
     * Middle panel: adds the toolbar to the content panel
     */
    @Override
    protected void initMiddlePanel() {

        middlePanel = new DelegatingSectionPanel(this, (byte) 7);

        contentPanel.add(middlePanel, strings[34]);

        // Called only after middlePanel has been added to the content panel.
        onMiddlePanelReady();

    }

    @Override
    protected void onOk() {
    	
    	btnOk.setName(strings[56]);
    	
        // With no existing items and nothing added, the user is asked to confirm. Only No returns,
        // leaving the frame open with nothing applied. Closing the dialog gives CLOSED_OPTION and
        // continues.
        if (sequence.getItems().size() == 0
                && newEntries.size() == 0) {

            if(
                    JOptionPane.showConfirmDialog(
                            this,
                            strings[68],
                            strings[4],
                            JOptionPane.YES_NO_OPTION
                    ) == JOptionPane.NO_OPTION
                    ) 
            {
                return;
            }
        }

        // applyFields runs before setItems, so the items it resets are the sequence's current
        // ones, not newEntries.
        applyFields();
        sequence.setItems(newEntries);

        // A sequence not yet in settings is added, but only when getSequences returns a list.
        if (!(settings.getSequences().contains(sequence))) {
            
        		if (	getSequences() != null) {
                settings.add(sequence);
            }
            
        }
        
        else {
            settings.remove(sequence);
        }
        
        setVisible(false);
        
    }

    @Override
    protected void onCancel() {

        // Only Yes hides the frame. No or closing the dialog keeps it open, and nothing is applied
        // in either case.
        if (JOptionPane.showConfirmDialog(
                        this,
                strings[55],
                strings[15],
                JOptionPane.YES_NO_OPTION
        ) == JOptionPane.YES_OPTION) {
            setVisible(false);
        }
    }

    private void applyFields() {

        sequence.setName(nameField.getText());

        // Non-numeric text makes parseFloat throw NumberFormatException. That aborts onOk before
        // the items are replaced or the frame is hidden, after the name has already been set.
        float x = Float.parseFloat(xField.getText());
        float y = Float.parseFloat(yField.getText());
        float z = Float.parseFloat(zField.getText());

        // fromPoint maps the displayed coordinates back into transform space. It is the reverse
        // direction of the toPoint call in buildPositionFields.
        Point33 p33 = new Point33(LabView.getInstance().getDockable().fromPoint(x, y, z, true));

        // The transform is rebuilt as identity with only the translation column set, so any
        // earlier rotation or scale is dropped. Example: if fromPoint yields (a, b, c), then
        // m03=a, m13=b and m23=c.
        Matrix42 matrix = new Matrix42();
        matrix.setIdentity();
        matrix.m03 = p33.x;
        matrix.m13 = p33.y;
        matrix.m23 = p33.z;
        sequence.setTransform(matrix);

        // Every existing item recomputes its pose and matrix against the new transform.
        for (Item6 i : sequence.getItems()) {
            Item4 item = (Item4) i;
            item.resetPose();
            item.updateMatrix();

        }

        // Compares by reference against the interned table entry. Any other selected button falls
        // to the else branch, and a null selection would throw here.
        if (getSelectedButton().getText() == strings[13]) {

            sequence.setMode(CameraMode.valueOf(strings[17]));

        } else {
            sequence.setMode(CameraMode.valueOf(strings[6]));
        }
    }

    public void buildTablePanel(JPanel checkboxPanel, JPanel tablePanel) {

        checkboxPanel.add(tablePanel, strings[29]);

        tablePanel.setLayout(new MigLayout("", strings[1], strings[0]));
        tablePanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null),
                        strings[38], 2, 2, null, null));

        JScrollPane scrollPane = new JScrollPane();
        tablePanel.add(scrollPane, strings[28]);

        // Eight headers, in the same order as the eight values addEntryRow puts into each row.
        Object[] headrs = {
        	strings[25],
	        strings[48],
	        strings[7],
            strings[14],
            strings[20],
            strings[31],
            strings[60],
            strings[66],
        };

        tableModel = new EntryTableModel(this, null, headrs);

        // Rows go into the model before the table is created, so the table opens already filled.
        if (sequence.getItems().size() > 0) {
            for (Item6 entry : sequence.getItems()) {
                try {
                    addEntryRow((Item4) entry);
                } catch (Throwable t) {
                    // A failing entry is printed and skipped, so the remaining rows still load.
                    System.out.println(t.toString());
                }
            }
        }

        table = new EntryTable(this, tableModel);

        scrollPane.setViewportView(table);

        table.addMouseListener(new TableMouseAdapter(this));
    }

    public void buildSettingsPanel(JPanel settingsPanel) {

        settingsPanel.setLayout(new MigLayout("", strings[1], strings[0]));
        settingsPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null),
                        strings[10], 2, 2, null, null));

        namePanel = new JPanel();
        namePanel.setLayout(new MigLayout("", strings[1], strings[0]));
        settingsPanel.add(namePanel, strings[21]);

        JCheckBox startup = new JCheckBox(strings[32]);
        settingsPanel.add(startup, strings[54]);
        startup.addActionListener(new CheckBoxListener(this, settingsPanel));

        cameraPanel = new CameraPanel(this);
        cameraPanel.setLayout(new MigLayout("", strings[1], strings[0]));



        buildNameField(namePanel);
        // The position fields, labels and mode buttons are always built enabled here.
        buildPositionFields(cameraPanel, true);
    }

    private void buildNameField(JPanel namePanel) {

        namePanel.add(new JLabel(strings[5]), strings[19]);

        nameField = new JTextField();
        nameField.setText(sequence.getName());

        namePanel.add(nameField, strings[37]);

        nameField.setColumns(10);
    }

    private void buildPositionFields(JPanel cameraPanel, boolean enabled) {

        JLabel xyzLabel = new JLabel(strings[39]);
        xyzLabel.setEnabled(enabled);

        cameraPanel.add(xyzLabel, strings[19]);

        Matrix42 matrix = sequence.getTransform();

        Point32 p32 = new Point32();        

        DockableItem dockable = LabView.getInstance().getDockable();
        
        // With no transform, position stays at a default Point32. Otherwise toPoint maps the
        // transform's translation into displayed coordinates.
        if (matrix != null) p32 = dockable.toPoint(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);

        // Copies the coordinates so later edits change position, not p32.
        position = new Point32(p32.x, p32.y, p32.z);

        xField.setEnabled(enabled);
        cameraPanel.add(xField, strings[50]);
        xField.setColumns(10);
        xField.setText(position.x + "");

        // Every text change reparses the x field. Text that does not parse throws inside the
        // listener, leaving position.x and the display unchanged for that edit.
        ChangeListener changeListener = changeEvent -> {
            position.x = Float.parseFloat(xField.getText());
            xDisplay.setText(Format.format(position.x) + "");
            notifyPositionChanged();
        };

        ComponentUtil.addChangeListener(xField, changeListener);

        yField.setEnabled(enabled);
        cameraPanel.add(yField, strings[2]);
        yField.setColumns(10);
        yField.setText(position.y + "");

        ChangeListener changeListener2 = changeEvent -> {
            position.y = Float.parseFloat(yField.getText());
            yDisplay.setText(Format.format(position.y) + "");
            notifyPositionChanged();
        };

        ComponentUtil.addChangeListener(yField, changeListener2);

        zField.setEnabled(enabled);
        cameraPanel.add(zField, strings[62]);
        zField.setColumns(10);
        zField.setText(position.z + "");

        ChangeListener changeListener3 = changeEvent -> {
            position.z = Float.parseFloat(zField.getText());
            zDisplay.setText(Format.format(position.z) + "");
            notifyPositionChanged();
        };

        ComponentUtil.addChangeListener(zField, changeListener3);

        JLabel modeL = new JLabel(strings[16]);
        modeL.setEnabled(enabled);
        cameraPanel.add(modeL, strings[57]);

        JRadioButton sequencer = new JRadioButton(strings[22]);
        JRadioButton cameraM = new JRadioButton(strings[41]);
        
        
        
        
        // Mode Sequenceur_Camera selects cameraM, and any other mode, null included, selects
        // sequencer. So exactly one button starts selected.
        if (sequence.getMode() ==
        		CameraMode.Sequenceur_Camera) {
        		
        		
        		cameraM.setSelected(true);
        }
        
        else {
        		sequencer.setSelected(true);
        }
        
        // The group is formed after the initial selection, and from then on it keeps at most one
        // of the two buttons selected.
        modeGroup = new ButtonGroup();
        modeGroup.add(sequencer);
        modeGroup.add(cameraM);

        sequencer.setEnabled(enabled);
        cameraM.setEnabled(enabled);

        cameraPanel.add(sequencer, strings[44]);
        cameraPanel.add(cameraM, strings[46]);
    }

    public void buildEntryPanel(JPanel entryPanel, JPanel checkboxPanel) {

        JPanel addPanel = new JPanel();
        addPanel.setLayout(new MigLayout("", strings[35], strings[70]));
        entryPanel.add(addPanel, strings[33]);

        // The entry list is built around a template Item4 for this sequence. It is registered as
        // an EditListener, so position changes reach it, and it is also registered as a Model3
        // listener and with settings.
        entryList = new EntryList(this, new Item4(this.sequence, this.settings));
        
        addEditListener((EditListener) entryList);
        addListener((Model3) entryList);
        
        settings.register(entryList);
        addPanel.add(entryList, strings[64]);

        buildAddButton(addPanel);

    }

    private void buildAddButton(JPanel addPanel) {

        JButton addComboButton = new JButton(strings[51]);
        // Each click creates an Item4, lets entryList copy its current inputs into it, and names
        // it after the row count plus one. Existing rows count too, so with 3 rows the new entry
        // is named "4". The row is shown at once and the entry is stored in newEntries.
        addComboButton.addActionListener(arg -> {
            Item4 newEntry = new Item4(sequence, settings);
            entryList.applyChanges(newEntry);
            newEntry.setName(Integer.toString(tableModel.getRowCount()+1));
            
            addEntryRow(newEntry);

            newEntries.add(newEntry);
        });

        addPanel.add(addComboButton, strings[57]);

    }

    private void addEntryRow(Item4 entry) {

        String name = entry.getName();
        String description = entry.getDescription();
        
        // entry.getModel() must not be null. From buildTablePanel a failure is caught per row, but
        // from the add button it reaches the action handler.
        String model = entry.getModel().getName();
        // With no timeline, both the timeline and duration cells are empty strings.
        String timeline = (entry.getTimeline() != null) ? entry.getTimeline().getName() : "";
        String duration = (entry.getTimeline() != null) ? Format.format(entry.getTimeline().getDuration()) : "";
        String delay = entry.getLagText();
        String status = entry.getStatusText();
        // A null annotation becomes an empty cell.
        String annotation = ((entry.getAnnotationText() != null) ? entry.getAnnotationText() : "");


        Object[] column = new Object[]{name, description, model, timeline, duration, delay, status, annotation};

        tableModel.addRow(column);
    }

    @Override
    public String buildLabel() {

		String showName = null;
		// showName is always set here, so the bracketed part below is always included.
		showName = strings[47];
				
        String label = strings[30];

        label += strings[63];

        label += (showName != null)
                ? strings[24] + showName + strings[53]
                : "";

        // The label is a fixed concatenation of table entries, with entry 26 appended between
        // several of the groups.
        label += strings[42];
        label += strings[40];
        label += strings[58];
        label += strings[49];
        label += strings[67];
        label += strings[18];
        label += strings[3];
        label += strings[26];
        label += strings[11];
        label += strings[52];
        label += strings[23];
        label += strings[26];
        label += strings[65];
        label += strings[69];
        label += strings[61];
        label += strings[26];
        label += strings[8];
        label += strings[45];
        label += strings[26];
        label += strings[43];
        label += strings[27];
        label += strings[26];
        label += strings[9];
        label += strings[12];

        return label;

    }

    private void notifyPositionChanged() {

        PropertyBag properties = new PropertyBag();
        // The position object itself is sent, not a copy, so listeners that keep it will see later
        // edits.
        properties.put(strings[36], position);

        for (EditListener l : getEditListeners()) {
            l.treeNodeChanged(properties);
        }
    }
    
    private void notifyEntriesChanged() {
    	
        if (getListeners() != null
        		&& getListeners().length > 0) {

            PropertyBag properties = new PropertyBag();
            properties.put(strings[59], position);

            for (EditListener l : getEditListeners()) {
                l.treeNodeChanged(properties);
            }
            
        }
    }
}
