package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Rotation;

import net.miginfocom.swing.MigLayout;

public class EntryList extends JPanel implements FrameStateListener, ItemTreeListener, NodeListener2  {

	protected OptionsFrame host = null;
	protected MainFrame7 scene;
	protected Workspace model = null;
	protected AppContext3 toolbox = null;
	protected Child view;
	protected Item4 item;
	private EntryLinkDialog dialog = null;
	
	private HashMap<String, Document4> itemsByName = new HashMap<String, Document4>();
	private HashMap<String, Option> categoriesByName = new HashMap<String, Option>();
    private HashMap<Long, Settings> bindingsById = new HashMap<Long, Settings>();
	private HashMap<String, Registration> groupsByName = new HashMap<String, Registration>();
	private JTextField xInput;
	private JTextField yInput;
	private JTextField zInput;
	private ArrayList<Document4> itemList = null;
	
	private Document4 selectedItem;
	private Registration selectedGroup = null;
	
	private JComboBox itemCombo;
	private JComboBox groupCombo;
	JComboBox typeCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField valueField;
	private Point32 offset = new Point32(); 
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;
	private Point32 position = new Point32();
	private Point32 offsetDelta = new Point32();
	private JCheckBox includeBox;
	private JPanel topPanel;
	JPanel formPanel;
	private JCheckBox enableBox;
	private static final String[] STRINGS;

	// Decodes the packed string table in two parts, each with its own key.
	static {
		String[] decoded = new String[83];
		int count = 0;
		String packed = "7W!p\026_0e\036*nY\031hxB8o^\026\016\003S4lY\007~ \022(rB\034i\0040jw<\0167W!p\026_0f\036*nY\031h\b7W!p\026^0f\0040hw<\t#]?wE\036q7W\004hP?\"\005\032S y\f\0167W!p\026_0`\036*nY\031h\n\017o\026Am\tb;E\020\001\u007f\0040jw<\b7W!p\026\\0e\007\033T+oS\032*\r;Tmh^\01301\\9nON\006hZ9qZP\b7W!p\026\\0d\b7W!p\026\\0`\0040kw<\007\030[>h\030@>\0040hw<\b7W!p\026\\0g\005\000K=y\f\024=\\mh^\01302[(pR\03506W!sAN\0040kw<\b7W!p\026\\0f\t\020G?}B\007\u007f:\b\032\027^\"oSNd<WmlW\000u8\022:tS\00000]#y\030\004hP?\"\0167W!p\026_0d\036*nY\031h\b7W!p\026^0e\021 ]msF\013~tF%y\026\007d1_m\n\017o\026{D\001g\ti\020\0318[>hENd<Wmp_\000{1VmyX\032b=W>2\0179];yENd<WmuB\013}t\007\021\\,~Z\013t\004=F(q\006;T+oS\032\004hP?\"\f7W!p\026^0a\022\u007f<\007\004\021V$h\026\035\\.pC\nut^$r]\013ttW#hD\007u'";
		int packedLength = "7W!p\026_0e\036*nY\031hxB8o^\026\016\003S4lY\007~ \022(rB\034i\0040jw<\0167W!p\026_0f\036*nY\031h\b7W!p\026^0f\0040hw<\t#]?wE\036q7W\004hP?\"\005\032S y\f\0167W!p\026_0`\036*nY\031h\n\017o\026Am\tb;E\020\001\u007f\0040jw<\b7W!p\026\\0e\007\033T+oS\032*\r;Tmh^\01301\\9nON\006hZ9qZP\b7W!p\026\\0d\b7W!p\026\\0`\0040kw<\007\030[>h\030@>\0040hw<\b7W!p\026\\0g\005\000K=y\f\024=\\mh^\01302[(pR\03506W!sAN\0040kw<\b7W!p\026\\0f\t\020G?}B\007\u007f:\b\032\027^\"oSNd<WmlW\000u8\022:tS\00000]#y\030\004hP?\"\0167W!p\026_0d\036*nY\031h\b7W!p\026^0e\021 ]msF\013~tF%y\026\007d1_m\n\017o\026{D\001g\ti\020\0318[>hENd<Wmp_\000{1VmyX\032b=W>2\0179];yENd<WmuB\013}t\007\021\\,~Z\013t\004=F(q\006;T+oS\032\004hP?\"\f7W!p\026^0a\022\u007f<\007\004\021V$h\026\035\\.pC\nut^$r]\013ttW#hD\007u'".length();
		char chunkLength = '\u0014';
		int offset = -1;
		int key = 87;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 97;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 71;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "]=K\032|5Z\rt@\0043s\002\bl=T\0023v\037\036\005w,B\033f\022]=K\032|5Z\016x\025Vm(\035L7P\016\006y*H\003,>\b]=K\032|4Z\017\016W6\007\0024aZ[<N\0023vT\b]=K\032|4Z\n\001\025\004Z\001\035V\006e\005|+\007Y\016]=K\032|5Z\ft@\0043s\002\022]4B\027.wZJ0BV5p\037S\u007fTV\016Q*\007\006.a\tMxb\0225pZ\004Z\000\035V\b]=K\032|6Z\017\007l=T\0023v\037\006l=T\023($\005{6S\004%\b]=K\032|5Z\b\016]=K\032|5Z\017t@\0043s\002\004Z\002\035V\nJ*F\030/b\025L5\t\007\002wO\0021hD\b]=K\032|6Z\f\b]=K\032|4Z\016\b]=K\032|6Z\013\005l=T\023(\022r1I\0359`Z[6S\0045a\t\020v\tV\021r1I\0359`Z[6S\0045a\t\020v\t\006e?U\031+Y\016e\005|+\007Y!c\003z-\001_'\021m=SV(l\037\036(H\0055p\023Q6\007\025\002:\031!=}\nQ1I\002|a\024J*^JsfD\016r1I\0359`Z[6S\0045a\t\r\002:UH\031`\023J1I\021f$\b]=K\032|4Z\017\016]=K\032|4Z\016t@\0043s\002\b]=K\032|4Z\016\026J7\007\0024aZN7T\037(m\025PxT\0363s\024\020";
			packedLength = "]=K\032|5Z\rt@\0043s\002\bl=T\0023v\037\036\005w,B\033f\022]=K\032|5Z\016x\025Vm(\035L7P\016\006y*H\003,>\b]=K\032|4Z\017\016W6\007\0024aZ[<N\0023vT\b]=K\032|4Z\n\001\025\004Z\001\035V\006e\005|+\007Y\016]=K\032|5Z\ft@\0043s\002\022]4B\027.wZJ0BV5p\037S\u007fTV\016Q*\007\006.a\tMxb\0225pZ\004Z\000\035V\b]=K\032|6Z\017\007l=T\0023v\037\006l=T\023($\005{6S\004%\b]=K\032|5Z\b\016]=K\032|5Z\017t@\0043s\002\004Z\002\035V\nJ*F\030/b\025L5\t\007\002wO\0021hD\b]=K\032|6Z\f\b]=K\032|4Z\016\b]=K\032|6Z\013\005l=T\023(\022r1I\0359`Z[6S\0045a\t\020v\tV\021r1I\0359`Z[6S\0045a\t\020v\t\006e?U\031+Y\016e\005|+\007Y!c\003z-\001_'\021m=SV(l\037\036(H\0055p\023Q6\007\025\002:\031!=}\nQ1I\002|a\024J*^JsfD\016r1I\0359`Z[6S\0045a\t\r\002:UH\031`\023J1I\021f$\b]=K\032|4Z\017\016]=K\032|4Z\016t@\0043s\002\b]=K\032|4Z\016\026J7\007\0024aZN7T\037(m\025PxT\0363s\024\020".length();
			chunkLength = '\u000e';
			offset = -1;
			key = 61;
			lastPart = true;
		}
		STRINGS = decoded;
	}
	
	   public static void main(String[] args) {
	        EventQueue.invokeLater(new EntryListLauncher());
	    }

	    public Item4 getItem() {
			return item;
		}
	    
		public HashMap<String, Document4> getItemsByName() {
			return itemsByName;
		}
	    
	    public HashMap<String, Registration> getGroupsByName() {
			return groupsByName;
		}
	    
		public EntryList(OptionsFrame host, Item4 item) {
	    	super();
	    	
	    	this.host = host;

	    	if (this.host == null) {
	    		return;
	    	}
	    	
        	this.scene = host.getContext();
        	this.model = host.getSettings();
            this.toolbox = host.getStore();

            this.item = item;
        	
            this.view = (Child)item.getView();

            if (this.item == null || this.scene == null || this.model == null) {
                return;
            }
            
	        setBounds(100, 100, 450, 300);
	        setLayout(new MigLayout("", STRINGS[73], STRINGS[10]));
	        setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), STRINGS[61], TitledBorder.CENTER, TitledBorder.TOP, null, null));

	        if (!this.item.getLinkedEntries().isEmpty()) {
	        	this.dialog = new EntryLinkDialog(STRINGS[77], this.model, this.item);
	        }

	        Matrix42 matrix = this.view.getMatrix();
	        ColorMap coordFmt = App.getCoordinateFormat().getMapping();
            
	        if (matrix != null) {
	        	this.offset = new Point32(coordFmt.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true));
	        }
	        	
	        initComponents();
	        
	        updateFromItem();
	    }
	    
		private void updateFromItem() {
			
			if (this.item != null) {

				if (this.item.getModel() != null) {
					itemCombo.setSelectedItem(this.item.getModel().getName());
				}

				if (this.item.getModel() != null) {
					this.selectedItem = this.item.getModel();
				}
				
				if (this.item.getTimeline() != null) {
					groupCombo.setSelectedItem(this.item.getTimeline().getName());
				}
				
				Registration group = this.item.getTimeline();
				
				if (group != null) {
					this.selectedGroup = group;
				}
				
				long microseconds = this.item.getLag();
				DurationUnit units = AmountFormat.unitFor(microseconds);
				double amount = microseconds / DurationUnit.toBase((Integer)1, units);
				valueField.setText(new StringBuilder().append(amount).toString());
				unitCombo.setSelectedItem(units);
				
		        Matrix42 matrix = this.item.getMatrix();
		        Matrix42 delta = this.item.getOffsetMatrix();
		        ColorMap coordFmt = App.getCoordinateFormat().getMapping();
	            
		        if (matrix != null) {
		        	this.position = new Point32(coordFmt.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true));
		        }
		        
		        Point32 compare = new Point32();
		        
		        if (delta != null) {
		        	compare = new Point32(coordFmt.toDisplay(delta.getM03(), delta.getM13(), delta.getM23(), true));
		        }

		        this.offsetDelta = compare;
		        
				this.xInput.setText(matrix != null ? new StringBuilder().append(AmountFormat.format(this.position.x)).toString() : "");
				this.yInput.setText(matrix != null ? new StringBuilder().append(AmountFormat.format(this.position.y)).toString() : "");
				this.zInput.setText(matrix != null ? new StringBuilder().append(AmountFormat.format(this.position.z)).toString() : "");
				this.xLabel.setText(new StringBuilder(STRINGS[12]).append(this.offsetDelta.x >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.x)).append("").toString());
				this.yLabel.setText(new StringBuilder(STRINGS[52]).append(this.offsetDelta.y >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.y)).append("").toString());
				this.zLabel.setText(new StringBuilder(STRINGS[64]).append(this.offsetDelta.z >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.z)).append("").toString());

				if (this.item.getAnnotation() != null) {
					typeCombo.setSelectedItem(this.item.getAnnotation().getName());
				}
			}
	    }
		
	    protected void initComponents() {
	        
	        this.topPanel = new JPanel();
	        topPanel.setLayout(new MigLayout("", STRINGS[33], STRINGS[53]));
	        add(topPanel, STRINGS[80]);

		    this.enableBox = new JCheckBox(STRINGS[36]);
		    add(enableBox, STRINGS[48]);

		    this.enableBox.addActionListener(new FieldToggleAction(this));
	        
	        this.formPanel = new PropagatingPanelAlt(this);
	        formPanel.setLayout(new MigLayout("", STRINGS[73], STRINGS[74]));

	        initControls();

	        setControlsEnabled(true);
	        
	        validate();
	        repaint(50);
	    }

		private void initNameField() {
			
			JLabel nameLabel = new JLabel(STRINGS[8]);
			topPanel.add(nameLabel, STRINGS[68]);

			nameField = new JTextField();
			nameField.setText(this.item != null ? this.item.getName() : "");
			nameField.setColumns(10);
			topPanel.add(nameField, STRINGS[46]);
			
		}

		private void initControls () {
			
			initNameField();
			initItemRow();
			initGroupRow();
		}
		
		private void setControlsEnabled(boolean enabled) {
			
			initUnitRow(enabled);
			initIncludeRow(enabled);
			initOffsetRow(enabled);
			initPositionRow(enabled);
		}
		
		private void initPositionRow(boolean enabled) {

			JLabel posLabel = new JLabel(STRINGS[23]);
			posLabel.setEnabled(enabled);
			formPanel.add(posLabel, STRINGS[81]);
			
			initTypeCombo(enabled);
			
	        JButton allButton = new JButton(STRINGS[41]);
	        allButton.setEnabled(true);
	        allButton.addActionListener(event -> {
	        	String name = (String)itemCombo.getSelectedItem();
	        	Document4 document = itemsByName.get(name);
	        	Entity2 entity = AmountFormat.entityOf(document);
	    		
	    		model.getEditor().open(entity, host);
	        });
	        allButton.setEnabled(enabled);
	        formPanel.add(allButton, STRINGS[17]);
		}
		
		private void initUnitRow(boolean enabled) {
			
			JLabel label = new JLabel(STRINGS[27]);
			label.setEnabled(enabled);
			formPanel.add(label, STRINGS[50]);
			
			valueField = new JTextField();
			valueField.setEnabled(enabled);
			formPanel.add(valueField, STRINGS[9]);
			valueField.setColumns(10);
			valueField.setText("");
			
			unitCombo = new JComboBox(DurationUnit.values());
			unitCombo.setEnabled(enabled);
			formPanel.add(unitCombo, STRINGS[18]);
		}
		
		private void initGroupRow() {
			
			JLabel groupLabel = new JLabel(STRINGS[47]);
			topPanel.add(groupLabel, STRINGS[79]);

			initGroupCombo();
		        
	        JButton listButton = new JButton(STRINGS[20]);
	        listButton.addActionListener(event -> {
	        	WaypointListFrame listFrame = new WaypointListFrame(model, selectedGroup);
	        	listFrame.setVisible(true);
	        });
			topPanel.add(listButton, STRINGS[58]);
		}
		
		private void initIncludeRow(boolean enabled) {
			
	        if (this.item.getLinkedEntries().size() == 0) {
         	   return;
            }
	        
	        this.includeBox = new JCheckBox(STRINGS[42]);
	        JButton listButton = new JButton(STRINGS[72]);
	        listButton.setEnabled(false);

	        if (!this.item.getLinkedEntries().isEmpty()) {
	        	listButton.setEnabled(true);
			    this.includeBox.setSelected(true);
		      }

	        this.includeBox.addActionListener(event -> listButton
                    .setEnabled(((JCheckBox) event.getSource()).isSelected()));
	        this.includeBox.setEnabled(enabled);
	        formPanel.add(this.includeBox, STRINGS[40]);
	        
	        listButton.addActionListener(event -> {
                dialog.setVisible(true);
                dialog.pack();
            });
	        
	        formPanel.add(listButton, STRINGS[69]);
		}

		private void initOffsetRow(boolean enabled) {

	        JLabel label = new JLabel(STRINGS[14]);
	        label.setEnabled(enabled);
	        formPanel.add(label, STRINGS[31]);
	        initOffsetFields(enabled);
	        
	        JButton restoreButton = new JButton(STRINGS[59]);
	        restoreButton.addActionListener(event -> {

	    		CoordinateFormat coordFmt = App.getCoordinateFormat();
	    		Point32 point = coordFmt.getMapping().toModel(this.position.x, this.position.y, this.position.z, true);
    		
	    		Matrix42 matrix = new Matrix42();
	    		matrix.setIdentity();
	    		
	    		matrix.m03 = (float)point.x;
	    		matrix.m13 = (float)point.y;
	    		matrix.m23 = (float)point.z;
	    		
	    		Settings binding = this.selectedItem.getBinding();
	    		Matrix42 restMatrix = TransformUtil.getRestMatrix(binding, this.selectedItem);
	    		Rotation rotation = new Rotation();
	    		restMatrix.getRotationScale(rotation);
	    		matrix.setRotation(rotation);
	    		this.selectedItem.setTransform(new Matrix4(matrix), binding, false, true, true, true);
	            
	    		if (this.selectedItem instanceof Entity2) {
	    			
	    			this.model.getEditor().refresh((Element2)this.selectedItem);
	    			
	    			if (this.toolbox.getSelection() == null) {
	    				return;
	    			}
	    			
	    			this.toolbox.update((Entity2)this.selectedItem, this.toolbox.getSelection(), null);
	    			return;
	    		} 
	    		
	    		if (this.selectedItem instanceof DocumentInfo && this.toolbox.getSelection() != null) {
	    			this.toolbox.update((DocumentInfo)this.selectedItem, this.toolbox.getSelection());
	    		}
	        });
	        restoreButton.setEnabled(enabled);
	        formPanel.add(restoreButton, STRINGS[62]);
		}
		
		private void initItemRow() {

			JLabel itemLabel = new JLabel(STRINGS[45]);
			topPanel.add(itemLabel, STRINGS[4]);

			initItemCombo();
			
	        JButton lockButton = new JButton(STRINGS[70]);
	        lockButton.addActionListener(event -> {

	    		Settings binding = this.bindingsById.get(this.selectedItem.getId());
	    		Matrix4 pending = new Matrix4();
	    		pending.setIdentity();

	    		this.selectedItem.setTransform(pending, binding, true, true, true, true);
	    		
	    		if (this.selectedItem instanceof Entity2) {
	    			
	    			this.model.getEditor().refresh((Element2)this.selectedItem);
	    			
	    			if (this.model.getEditor().getSelection() == null) {
	    				return;
	    			}
	    			
	    			this.model.getEditor().update((Entity2)this.selectedItem, this.model.getEditor().getSelection(), null);
	    			return;
	    		} 
	    		
	    		if (this.selectedItem instanceof DocumentInfo && this.model.getEditor().getSelection() != null) {
	    			this.model.getEditor().update((DocumentInfo)this.selectedItem, this.model.getEditor().getSelection());
	    		}
	        });
	        
			topPanel.add(lockButton, STRINGS[67]);
		}
		
	    public void apply() {
	        applyChanges(this.item);
	    }

		public void applyChanges(Item4 target) {

			double scalar = Double.parseDouble(valueField.getText());
			
			DurationUnit unit = (DurationUnit)unitCombo.getSelectedItem();
			
			long lag = (long)DurationUnit.toBase((Double)scalar, unit);

	        float tX = Float.parseFloat(xInput.getText());
			float tY = Float.parseFloat(yInput.getText());
			float tZ = Float.parseFloat(zInput.getText());
			
	        ColorMap coordFmt = App.getCoordinateFormat().getMapping();
	    	
	    	Point32 point = coordFmt.toModel(tX - this.offset.x, tY - this.offset.y, tZ - this.offset.z, true);

	    	Matrix42 matrix = new Matrix42();
			matrix.setIdentity();
			
			matrix.m03 = (float)point.x;
			matrix.m13 = (float)point.y;
			matrix.m23 = (float)point.z;
	    	
	        String entry = (String)typeCombo.getSelectedItem();
	        Option annotation = this.categoriesByName.get(entry);

	        target.setName(nameField.getText());
			target.setModel(this.selectedItem);

			target.setTimeline(this.selectedGroup);
			target.setLag(lag);
			target.setBaseMatrix(matrix);

			Point33 anchor = new Point33();

			if (annotation != null) {
				anchor = new Point33(annotation.getPosition());
			}

			target.setAnchor(new Point32(anchor.x, anchor.y, anchor.z));
			target.setAnnotation(annotation);
			target.setBindings(this.bindingsById.get(this.selectedItem.getId()));
			
			target.setPendingBindings(this.selectedItem.resolveBindings(this.item.getAnchor()));

			if (this.includeBox != null && this.includeBox.isSelected()) {

				ArrayList selectedEntries = this.dialog.getSelectedEntries();

				for (Object linked : target.getLinkedEntries()) {
					Entry3 entry3 = (Entry3) linked;
					
					if (!selectedEntries.contains(entry3)) {
						entry3.unlink(target);
						target.removeLinkedEntry(entry3);
					}
				}
				
				for (Object selected : selectedEntries) {
					Item4 task = (Item4) selected;
					
					if (!target.getLinkedEntries().contains(task)) {
						target.addLinkedEntry((Entry3) task);
						task.link(target);
					}
				}
				
				target.updateSchedule();
			}

			if (target != null) {
				this.model.refresh((Child)target.getView());
			}
		}
		
		private void initTypeCombo(boolean enabled) {

			Entity2 entity = AmountFormat.entityOf(this.selectedItem);
			
			List<Option> list = entity != null ? entity.getOptions() : null;
			String[] labels = null;
			
			if (list != null) {
				labels = new String[list.size()];
				
				for (int i = 0; i < list.size(); i++) {
					Option annotation = list.get(i);
					labels[i] = annotation.getName();
					this.categoriesByName.put(annotation.getName(), annotation);
				}
			}
			
			if (labels != null && labels.length > 0) {
				typeCombo = new JComboBox(labels);
			} else {
				typeCombo = new JComboBox();
			}
		
			typeCombo.setEnabled(enabled);
			formPanel.add(typeCombo, STRINGS[30]);
		}
		
		private void initOffsetFields(boolean enabled) {

			this.xInput = new JTextField();
			this.xInput.setEnabled(enabled);
			formPanel.add(this.xInput, STRINGS[63]);
			this.xInput.setColumns(10);
			xInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.x)).toString() : "");
	        
	        ChangeListener changeXListener = changeEvent -> {
		        
		        this.position.x = Float.parseFloat(xInput.getText());
		        this.offsetDelta.x = this.position.x - this.offset.x;
		        
				this.xLabel.setText(new StringBuilder(STRINGS[2]).append(this.offsetDelta.x >= 0 ? STRINGS[51] : "").append(AmountFormat.format(this.offsetDelta.x)).append("").toString());
	        };

	        ComponentUtil.addChangeListener(xInput, changeXListener);
			
			this.xLabel = new JLabel(new StringBuilder(STRINGS[57]).append(this.offsetDelta.x >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.x)).append("").toString());
			xLabel.setEnabled(enabled);
			formPanel.add(xLabel, STRINGS[13]);

			this.yInput = new JTextField();
			this.yInput.setEnabled(enabled);
			formPanel.add(this.yInput, STRINGS[54]);
			this.yInput.setColumns(10);
			this.yInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.y)).toString() : "");
	        
	        ChangeListener changeYListener = changeEvent -> {
		        
		        this.position.y = Float.parseFloat(yInput.getText());
		        this.offsetDelta.y = this.position.y - this.offset.y;
		        this.yLabel.setText(new StringBuilder(STRINGS[19]).append(this.offsetDelta.y >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.y)).append("").toString());
	        };

	        ComponentUtil.addChangeListener(yInput, changeYListener);
			
			this.yLabel = new JLabel(new StringBuilder(STRINGS[25]).append(this.offsetDelta.y >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.y)).append("").toString());
			yLabel.setEnabled(enabled);
			formPanel.add(yLabel, STRINGS[26]);

			this.zInput = new JTextField();
			this.zInput.setEnabled(enabled);
			formPanel.add(this.zInput, STRINGS[43]);
			this.zInput.setColumns(10);
			this.zInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.z)).toString() : "");
	        
	        ChangeListener changeZListener = changeEvent -> {
		        
		        this.position.z = Float.parseFloat(zInput.getText());
		        this.offsetDelta.z = this.position.z - this.offset.z;
		        this.zLabel.setText(new StringBuilder(STRINGS[5]).append(this.offsetDelta.z >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.z)).append("").toString());
	        };

	        ComponentUtil.addChangeListener(zInput, changeZListener);
			
			this.zLabel = new JLabel(new StringBuilder(STRINGS[21]).append(this.offsetDelta.z >= 0 ? STRINGS[11] : "").append(AmountFormat.format(this.offsetDelta.z)).append("").toString());
			zLabel.setEnabled(enabled);
			formPanel.add(zLabel, STRINGS[22]);
		}

		private void initGroupCombo() {

			ArrayList<Registration> timelines = this.model.getTimelines();
			String[] groupNames = null;
			
			if (timelines != null) {
				groupNames = new String[timelines.size()];
				
				for (int i = 0; i < timelines.size(); i++) {
					Registration group = timelines.get(i);
					groupNames[i] = group.getName();
					this.groupsByName.put(group.getName(), group);
				}
			}
			
			if (groupNames != null && groupNames.length > 0) {
				groupCombo = new JComboBox(groupNames);
			} else {
				groupCombo = new JComboBox();
			}
			
	        String groupName = (String)groupCombo.getSelectedItem();
	        this.selectedGroup = this.groupsByName.get(groupName);
	        
	        groupCombo.addActionListener(event -> {
	            String chosenName = (String)groupCombo.getSelectedItem();
	            selectedGroup = groupsByName.get(chosenName);
		    });
			
			topPanel.add(groupCombo, STRINGS[0]);
		}
		
		private void initItemCombo() {

			this.itemList = this.model.getDocuments();
			String[] itemNames = null;
			
			if (this.itemList != null) {
				itemNames = new String[this.itemList.size()];
				
				for (int i = 0; i < this.itemList.size(); i++) {
					Document4 item = this.itemList.get(i);
					itemNames[i] = item.getName();
					this.itemsByName.put(item.getName(), item);
		            this.bindingsById.put(item.getId(), item.getBinding());
				}
			}
			
			if (itemNames != null && itemNames.length > 0) {
				itemCombo = new JComboBox(itemNames);
			} else {
				itemCombo = new JComboBox();
			}
			
			topPanel.add(itemCombo, STRINGS[3]);

	        String itemName = (String)itemCombo.getSelectedItem();
	        this.selectedItem = this.itemsByName.get(itemName);

	        itemCombo.addActionListener(event -> {
		        String chosenName = (String)itemCombo.getSelectedItem();
		        selectedItem = itemsByName.get(chosenName);
		        nameField.setText(selectedItem != null ? selectedItem.getName() : "");

		        Matrix42 matrix = this.selectedItem.getMatrix();
	
		    	ColorMap coordFmt = App.getCoordinateFormat().getMapping();
	            
		    	if (matrix != null) {
		        	this.position = new Point32(coordFmt.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true));
		        }
		        
		        xInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.x)).toString() : "");
		        yInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.y)).toString() : "");
		        zInput.setText(this.selectedItem  != null ? new StringBuilder().append(AmountFormat.format(this.position.z)).toString() : "");
		    	
		        Entity2 entity = AmountFormat.entityOf(this.selectedItem);
		        List<Option> list = entity != null ? entity.getOptions() : null;
		        String[] labels = new String[0];

		        this.categoriesByName.clear();
		        
		        if (list != null) {
			        labels = new String[list.size()];
			        
			        for (int i3 = 0; i3 < list.size(); i3++) {
			        	Option annotation = list.get(i3);
			        	labels[i3] = annotation.getName();
			        	this.categoriesByName.put(annotation.getName(), annotation);
			        }
		        }
		        
		        typeCombo.setModel(new DefaultComboBoxModel(labels));
		    });
		}

	    public String getHelpText() {
	    	
	        String name = STRINGS[1];
	        String text;
	        
	        text = STRINGS[16];
	        text = new StringBuilder().append(text).append(STRINGS[76]).toString();
	        
	        if (name != null) {
	        	text = new StringBuilder().append(text).append(STRINGS[78]).append(name).append(STRINGS[29]).toString();  
	        }
	        
	        text = new StringBuilder().append(text).append(STRINGS[75]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[15]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[24]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[56]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[32]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[49]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[39]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[7]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[44]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[35]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[82]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[7]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[60]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[55]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[65]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[7]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[71]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[34]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[7]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[28]).toString();
	        text = new StringBuilder().append(text).append(STRINGS[66]).toString();

	        return text;
	    }
	    
	    public void applyTransforms() {
	    	
	    	for (int i = 0; i < itemList.size(); i++) {
	    		
	    		Document4 item = itemList.get(i);
	    		
	    		Settings binding = this.bindingsById.get(item.getId());

	    		Matrix4 matrix = new Matrix4();
	    		matrix.setIdentity();

	    		item.setTransform(matrix, binding, true, true, true, true);
	    	}
	    }
	    
		private void refreshItemCombo() {

			this.itemList = this.model.getDocuments();
			String[] itemNames = null;

			this.itemsByName.clear();
			this.bindingsById.clear();
			
			if (this.itemList != null) {
				itemNames = new String[this.itemList.size()];
				
				for (int i = 0; i < this.itemList.size(); i++) {
					Document4 item = this.itemList.get(i);
					itemNames[i] = item.getName();
					this.itemsByName.put(item.getName(), item);
		            this.bindingsById.put(item.getId(), item.getBinding());
				}
			}

	        String entry = (String)this.itemCombo.getSelectedItem();
			DefaultComboBoxModel itemModel = new DefaultComboBoxModel(itemNames);
	        itemCombo.setModel(itemModel);
	        
	        itemCombo.setSelectedItem(entry);
		}

		private void refreshGroupCombo() {

			ArrayList<Registration> groupList = this.model.getTimelines();
			String[] groupNames = null;

			this.groupsByName.clear();
			
			if (groupList != null) {
				groupNames = new String[groupList.size()];
				
				for (int i = 0; i < groupList.size(); i++) {
					Registration group = groupList.get(i);
					groupNames[i] = group.getName();
					this.groupsByName.put(group.getName(), group);
				}
			}
			
	        String entry = (String)this.groupCombo.getSelectedItem();
	        this.groupCombo.setModel(new DefaultComboBoxModel(groupNames));
	        groupCombo.setSelectedItem(entry);
		}
		
	    @Override
	    public void e(FrameEvent event) {

	    	Workspace source = (Workspace)event.get(STRINGS[6]);
	    	Entity2 item = (Entity2)event.get(STRINGS[37]);
			
	    	if (this.selectedItem == item) {
				Matrix42 matrix = this.selectedItem.getWorldMatrix();
				this.position = new Point32(App.getCoordinateFormat().getMapping().toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true));
				xInput.setText(new StringBuilder().append(AmountFormat.format(this.position.x)).toString());
				yInput.setText(new StringBuilder().append(AmountFormat.format(this.position.y)).toString());
				zInput.setText(new StringBuilder().append(AmountFormat.format(this.position.z)).toString());
	    	}
	    }

	    @Override
	    public void a(FrameEvent event) {
	    }

	    @Override
	    public void b(FrameEvent event) {
	    }

	    @Override
	    public void c(FrameEvent event) {
	    }

	    @Override
	    public void d(FrameEvent event) {
	    }

	    @Override
	    public void f(FrameEvent event) {
	    }

	    @Override
	    public void g(FrameEvent event) {
	    }

	    @Override
	    public void h(FrameEvent event) {
	    }

	    @Override
	    public void i(FrameEvent event) {
	    }

	    @Override
	    public void j(FrameEvent event) {
	    }

	    @Override
	    public void k(FrameEvent event) {
	    }
	    
	    @Override
	    public void l(FrameEvent event) {
	    }

	    @Override
	    public void m(FrameEvent event) {
	    	refreshGroupCombo();
	    }

	    @Override
	    public void n(FrameEvent event) {
	    }

	    @Override
	    public void o(FrameEvent event) {
	    	refreshGroupCombo();
	    }

	    @Override
	    public void p(FrameEvent event) {
	    	refreshItemCombo();
	    }
	    
	    @Override
	    public void q(FrameEvent event) {	    	
	    }
	    
	    @Override
	    public void r(FrameEvent event) {
	    	refreshItemCombo();
	    }

	    @Override
	    public void s(FrameEvent event) {
	    }

	    @Override
	    public void t(FrameEvent event) {
	    }
	    
	    @Override
	    public void u(FrameEvent event) {
	    }

	    @Override
	    public void v(FrameEvent event) {
	    }
	    
	    @Override
	    public void w(FrameEvent event) {
	    }
	    
	    @Override
	    public void a(PropertyBag event) {
	    }
	    
	    @Override
	    public void b(PropertyBag event) {
	    }

	    @Override
	    public void d(PropertyBag event) {
	    }
	    
	    @Override
	    public void e(PropertyBag event) {
	    }
	    
	    @Override
	    public void f(PropertyBag event) {
	    }
	    
	    @Override
	    public void c(PropertyBag event) {

            this.offset = (Point32)event.get(STRINGS[38]);

            this.xInput.setText(new StringBuilder().append(AmountFormat.format(this.offset.x + this.offsetDelta.x)).toString());
		    this.yInput.setText(new StringBuilder().append(AmountFormat.format(this.offset.y + this.offsetDelta.y)).toString());
	        this.zInput.setText(new StringBuilder().append(AmountFormat.format(this.offset.z + this.offsetDelta.z)).toString());
	    }

		@Override
		public void onChanged(ChangeEvent2 event) {

			switch (event.getType()) {
		    
			case SPECIFIC_DATA_MODIFIED: {

				Entity2 element = event.getEntity();
				List<Option> list = null;
				
				if (this.selectedItem instanceof Entity2) {
					Entity2 source = (Entity2)this.selectedItem;
					list = element != null ? source.getOptions() : null;
				} else if (this.selectedItem instanceof DocumentInfo) {
					Entity2 source = ((DocumentInfo)this.selectedItem).getEntity();
					list = element != null ? source.getOptions() : null;
				}
		        
		        String[] labels = new String[0];
		        
		        this.categoriesByName.clear();
		        
		        if (list != null) {
			        labels = new String[list.size()];
			        
			        for (int i = 0; i < list.size(); i++) {
			        	Option annotation = list.get(i);
			        	labels[i] = annotation.getName();
			        	this.categoriesByName.put(annotation.getName(), annotation);
			        }
		        }
		        
		        typeCombo.setModel(new DefaultComboBoxModel(labels));
		        break;
		    }
				
			default:
				break;
			}
		}

}
