package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point32;
import net.miginfocom.swing.MigLayout;

public class SpellEditorDialog extends BasePanel {
	private JPanel panel;
	Document4 target = null;
	Settings context = null;
	private Item4 entry = null;
	private HashMap<String, Registration> entriesByName = new HashMap<>();
	
	public HashMap<String, Registration> getEntriesByName() {
		return entriesByName;
	}

	private Matrix42 transform = null;
	private CheckBoxForm editorA = null;
	private CheckBoxForm editorB = null;
	private CheckBoxForm editorC = null;
	private CheckBoxForm editorD = null;
	private CheckBoxForm editorE = null;
	private CheckBoxForm editorF = null;
	private RowControls selector;
	private DeltaPanel positionFields;
	private DeltaPanel offsetFields;
	private ArrayList<Item4> pendingEntries;

	public SpellEditorDialog(ItemSource source, Item4 newEntry) {
		this(strings3[11], source, newEntry);
	}

	public SpellEditorDialog(String title, ItemSource source, Item4 newEntry) {
		super(title, source, null);
		this.entry = newEntry;
		if (this.entry == null)
			return;
		
		this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[29], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		this.target = this.entry.getModel();
		if (this.target == null)
			return;

		pendingEntries = mission.getEntries();

		context = target.getSettings();
		buildInterface();
		Matrix42 mod = this.entry.getBaseTransform();
		this.entry.refreshCache();
		Project base = App.getSession().getProject();
		if (mod != null) {
			Log.logger.error(strings3[4]);
			Matrix4 scale = Project.toMatrix(base, true);
			this.transform = new Matrix42(scale);
			this.transform.mul(mod);
		}
		positionFields.xField.setText(mod != null ? AmountFormat.format(this.transform.m03) + "" : "");
		positionFields.yField.setText(mod != null ? AmountFormat.format(this.transform.m13) + "" : "");
		positionFields.zField.setText(mod != null ? AmountFormat.format(this.transform.m23) + "" : "");
		Point32 extra = base.toPoint(this.entry.getPosition(), true);
		offsetFields.xField.setText(AmountFormat.format(this.transform.m03 + extra.x) + "");
		offsetFields.yField.setText(AmountFormat.format(this.transform.m13 + extra.y) + "");
		offsetFields.zField.setText(AmountFormat.format(this.transform.m23 + extra.z) + "");
		offsetFields.xLabel.setText(strings3[32] + (extra.x >= 0 ? strings3[41] : "") + AmountFormat.format(extra.x) + "");
		offsetFields.yLabel.setText(strings3[31] + (extra.y >= 0 ? strings3[16] : "") + AmountFormat.format(extra.y) + "");
		offsetFields.zLabel.setText(strings3[33] + (extra.z >= 0 ? strings3[16] : "") + AmountFormat.format(extra.z) + "");
		SliderRange one = this.entry.getExtraData().xRange;
		SliderRange two = this.entry.getExtraData().yRange;
		SliderRange three = this.entry.getExtraData().zRange;
		SliderRange four = this.entry.getExtraData().rollRange;
		SliderRange five = this.entry.getExtraData().tiltRange;
		SliderRange six = this.entry.getExtraData().zoomRange;
		AmountFormat.fillEditor(one, editorA);
		AmountFormat.fillEditor(two, editorB);
		AmountFormat.fillEditor(three, editorC);
		AmountFormat.fillEditor(four, editorD);
		AmountFormat.fillEditor(five, editorE);
		AmountFormat.fillEditor(six, editorF);
		if (this.entry.getTimeline() != null) {
			selector.checkBox.setSelected(true);
			selector.detail = (Registration) this.entry.getTimeline();
			selector.comboBox.setSelectedItem(selector.detail.getName());
			selector.checkBox.setEnabled(true);
			selector.comboBox.setEnabled(true);
			selector.button.setEnabled(true);
		}
	}
	

	@Override
	protected void buildNameRow() {
		JLabel nameLabel = new JLabel(strings3[44]);
		this.detailsPanel.add(nameLabel, strings3[46]);
		JLabel nameField = new JLabel(this.target.getName());
		this.detailsPanel.add(nameField, strings3[45]);
		JButton resetButton = new JButton(strings3[7]);
		resetButton.addActionListener(e -> {
			boolean pointless = BasePanel.isEditable();
			Matrix4 mod = new Matrix4();
			mod.setIdentity();
			this.target.applyTransform(mod, this.context, true, true, true, true);
			if(this.target instanceof Entity2) {
				mission.getController().deselect((EntityBase)this.target);
				if(mission.getController().getSelected() == null) {
					return;
				}
				mission.getController().update((Entity2)this.target, mission.getController().getSelected(), null);
				if(!pointless) {
					return;
				}
			}
			if(this.target instanceof DocumentInfo && mission.getController().getSelected() != null) {
				mission.getController().updateDocument((DocumentInfo)this.target, mission.getController().getSelected());
			}
		});
		this.detailsPanel.add(resetButton, strings3[14]);
		Matrix42 mod = target.getTransform();
		Project par = App.getSession().getProject();
		final AtomicInteger radio = new AtomicInteger(1);

		if (mod != null) {
			Log.logger.error(strings3[1]);
			Matrix4 scale = Project.toMatrix(par, true);
			transform = new Matrix42(scale);
			transform.mul(mod);
		}
		positionFields = AmountFormat.createDeltaPanel(detailsPanel, strings3[36], "", transform, radio, false);
		positionFields.addListeners();
		positionFields.setFieldsVisible(true);
		positionFields.setFieldsEnabled(true);
		JButton detachButton = new JButton(strings3[0]);
		detachButton.addActionListener(e -> {
			boolean pointless = BasePanel.isEditable();
			Point32 shift = par.moveTo(Float.parseFloat(positionFields.xField.getText()), Float.parseFloat(positionFields.yField.getText()), Float.parseFloat(positionFields.zField.getText()), true);
			Matrix42 base = new Matrix42();
			base.setIdentity();
			base.m03 = (float)shift.x;
			base.m13 = (float)shift.y;
			base.m23 = (float)shift.z;
			this.target.setPosition(new Point32());
			Settings context = new Settings();
			if(this.target instanceof Entity2) {
				mission.getController().deselect((EntityBase)this.target);
				if(mission.getController().getSelected() == null) {
					return;
				}
				mission.getController().update((Entity2)this.target, mission.getController().getSelected(), null);
				if(!pointless) {
					return;
				}
			}
			if(this.target instanceof DocumentInfo) {
				context.putValue(strings3[22], this.target);
				if(mission.getController().getSelected() != null) {
					mission.getController().updateDocument((DocumentInfo)this.target, mission.getController().getSelected());
				}
			}
		});
		detailsPanel.add(detachButton, strings3[12]);

		if (mod != null) {
			Log.logger.error(strings3[4]);
			Matrix4 scale = Project.toMatrix(par, true);
			transform = new Matrix42(scale);
			transform.mul(mod);
		}
		offsetFields = AmountFormat.createDeltaPanel(detailsPanel, strings3[37], strings3[20], transform, radio, true);
		offsetFields.addListeners();
		offsetFields.setFieldsVisible(true);
		offsetFields.setFieldsEnabled(true);
		this.positionFields.setParent(offsetFields);
	}


	@Override
	protected void buildOptionsRow() {
		JLabel groundLabel = new JLabel(strings3[23]);
		optionsPanel.add(groundLabel, strings3[28]);
		JLabel equalLabel = new JLabel(strings3[43]);
		optionsPanel.add(equalLabel, strings3[2]);
		JLabel autoLabel = new JLabel(strings3[21]);
		optionsPanel.add(autoLabel, strings3[26]);
		editorA = AmountFormat.createCheckBoxForm(optionsPanel, strings3[5], 1, "", "", "", false, true);
		editorB = AmountFormat.createCheckBoxForm(optionsPanel, strings3[42], 2, "", "", "", false, true);
		editorC = AmountFormat.createCheckBoxForm(optionsPanel, strings3[47], 3, "", "", "", false, true);
		editorD = AmountFormat.createCheckBoxForm(optionsPanel, strings3[6], 4, "", "", "", false, true);
		editorE = AmountFormat.createCheckBoxForm(optionsPanel, strings3[27], 5, "", "", "", false, true);
		editorF = AmountFormat.createCheckBoxForm(optionsPanel, strings3[34], 6, "", "", "", false, true);
	}


	@Override
	protected void buildTable() {
		selector = buildSelector();
	}

	@Override
	public void refresh() {
		reloadRows();
	}


	@Override
	protected void addActionButtons() {
		JButton okButton = new JButton(strings3[9]);
		okButton.addActionListener(e -> {
			entry.setName(target.getName());
			entry.setModel(target);
			float x = Float.parseFloat(positionFields.xField.getText());
			float y = Float.parseFloat(positionFields.yField.getText());
			float z = Float.parseFloat(positionFields.zField.getText());
			float u = Float.parseFloat(offsetFields.xField.getText());
			float v = Float.parseFloat(offsetFields.yField.getText());
			float w = Float.parseFloat(offsetFields.zField.getText());
			Project par = App.getSession().getProject();
			Log.logger.error(strings3[35]);
			par.moveTo(x, y, z, true);
			Matrix42 base = new Matrix42();
			base.setIdentity();
			base.m03 = x;
			base.m13 = y;
			base.m23 = z;
			entry.setBaseMatrix(base);
			Point32 enclosed = new Point32(u - x, v - y, w - z);
			entry.setAnchor(enclosed);
			if (selector.checkBox.isSelected()) {
				entry.setTimeline(selector.detail);
			}
			SliderRange one = entry.getExtraData().xRange;
			SliderRange two = entry.getExtraData().yRange;
			SliderRange three = entry.getExtraData().zRange;
			SliderRange four = entry.getExtraData().rollRange;
			SliderRange five = entry.getExtraData().tiltRange;
			SliderRange six = entry.getExtraData().zoomRange;
			AmountFormat.storeEditor(editorA, one);
			AmountFormat.storeEditor(editorB, two);
			AmountFormat.storeEditor(editorC, three);
			AmountFormat.storeEditor(editorD, four);
			AmountFormat.storeEditor(editorE, five);
			AmountFormat.storeEditor(editorF, six);
			if(mission.findEntry(target) == null) {
				pendingEntries.add(entry);
			}
			this.setVisible(false);
		});
		this.buttonPanel.setLayout(new MigLayout("", strings3[39], strings3[24]));
		this.buttonPanel.add(okButton, strings3[3]);
		JButton cancelButton = new JButton(strings3[25]);
		cancelButton.addActionListener(e -> {
			if (JOptionPane.showConfirmDialog(this, strings3[10], strings3[8], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				this.setVisible(false);
			}
		});
		this.buttonPanel.add(cancelButton, strings3[19]);
	}
	
	private RowControls buildSelector() {
		boolean pointless = BasePanel.isEditable();
		RowControls result = new RowControls();
		ArrayList<Registration> options = null;
		if (mission != null) {
			options = mission.getRoutes();
		}
		String[] names = null;
		if (options != null) {
			names = new String[options.size()];
			// when the flag is set, the first item is read before the bounds check
			for (int i = 0; (pointless && i == 0) || i < options.size(); ++i) {
				Registration detail = options.get(i);
				names[i] = detail.getName();
				this.entriesByName.put(detail.getName(), detail);
			}
		}
		if (names != null && names.length > 0) {
			result.comboBox = new JComboBox<String>(names);
			if (pointless) {
				result.comboBox = new JComboBox<String>();
			}
		} else {
			result.comboBox = new JComboBox<String>();
		}
		result.comboBox.setEnabled(false);
		result.comboBox.addActionListener(e -> {
			String name = (String)result.comboBox.getSelectedItem();
			Registration detail = this.entriesByName.get(name);
			result.detail = detail;
		});
		result.button = new JButton(strings3[17]);
		result.button.setEnabled(false);
		result.checkBox = new JCheckBox(strings3[38], false);
		result.checkBox.addActionListener(e -> {
			JCheckBox source = (JCheckBox)e.getSource();
			result.comboBox.setEnabled(source.isSelected());
			result.button.setEnabled(source.isSelected());
			String name = (String)result.comboBox.getSelectedItem();
			Registration detail = this.entriesByName.get(name);
			result.detail = detail;
		});
		tablePanel.add(result.checkBox, strings3[18]);
		tablePanel.add(result.comboBox, strings3[30]);
		result.button.addActionListener(e -> {
			String name = (String)result.comboBox.getSelectedItem();
			Registration detail = this.entriesByName.get(name);
			if (detail == null)
				return;
			WaypointListFrame dialog = new WaypointListFrame(mission, detail);
			dialog.setVisible(true);
		});
		tablePanel.add(result.button, strings3[40]);
		return result;
	}

	private static final String[] strings3;

	// Decodes the string table: two encoded blocks of length-prefixed segments, XOR-masked per character
	static {
		String[] decoded = new String[48];
		int itemOffset = 0;
		String encoded = "mO\tu\023\027RZX<kBA6\033\026BZF\004b\004\030HLLKd\033YOL\nC\u007f\000\034H\037CJ6\002\021C\037LVw\033\034\006PL\004b\036\034\006^IP\u007f\000\034\006RKT8\b\\OHzVJ\006\017\b\\OHzVI\006\017;kBA6\002\030UT\nPd\027\027UYEV{V\020U\037MM`\023\027\006VD\004b\036\034\006YXE{\023YIY\nP~\023YG\\^M`\023YK^Z\n\005oKJ6.\004mEHz\005mOWs\002\006|KJu\023\025\002pa";
		int encodedLength = encoded.length();
		char count = '\t';
		int pos = -1;

		outer:
		while (true) {
			int key = 126;
			pos++;
			String rawValue = encoded.substring(pos, pos + count);
			int part = -1;

			while (true) {
				char[] chars = rawValue.toCharArray();
				int i = 0;
				do {
					int xor;
					switch (i % 7) {
						case 0:
							xor = 65;
							break;
						case 1:
							xor = 84;
							break;
						case 2:
							xor = 90;
							break;
						case 3:
							xor = 104;
							break;
						case 4:
							xor = 8;
							break;
						case 5:
							xor = 7;
							break;
						default:
							xor = 88;
							break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ xor));
					i++;
				} while (i < chars.length);

				String value = new String(chars).intern();

				if (part == 0) {
					decoded[itemOffset++] = value;
					if ((pos += count) >= encodedLength) {
						strings3 = decoded;
						break outer;
					}
					count = encoded.charAt(pos);
				} else {
					decoded[itemOffset++] = value;
					if ((pos += count) < encodedLength) {
						count = encoded.charAt(pos);
						continue outer;
					}
					encoded = "\b0$\006dx1l<3\fqyj\t\t=>\021%~4?2\b/<;\t%>u}\b\0300:\000ic;)\b/<;\t%>u|\016\00163\000i*%#*>\021le;\001g\007\03718\022+${\b/<;\t%:u}\b/<;\t%;u|\007\r74\rjxu\004\037-2\025\b(64\020ho;8\003\00109\002\027\004\006\01789\006`f\b/<;\t%>u|\004\0300;\021\b/<;\t%8u|\r\0375>\001`xu>89\002`y\016/<;\t%;u}u0\027j}-\024\r74\rjxu\025y#\n%z4><9\021?*\024\r74\rjxu\024y#\n%z4><9\021?*\024\r74\rjxu\026y#\n%z4><9\021?*\004\02668\b+\0016!\fkmu812Edi!%/2Ehk%l-8Eqb0l-6\026n*%#*>\021le;b\b\0346$\fqc:\"\006\r74\rjx\020\00009\016%~:l->\b`f<\"<\004\027\004\f8\b/<;\t%8u}\001g\005\03489E\\\003\0018/\005\0028:\000?\b/<;\t%;u|\b/<;\t%:u|\005\03489E_";
					encodedLength = encoded.length();
					count = '\u000e';
					pos = -1;
				}
				key = 13;
				pos++;
				rawValue = encoded.substring(pos, pos + count);
				part = 0;
			}
		}
	}
}
