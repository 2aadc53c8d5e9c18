package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DemoValidator extends JDialog {
	private static final long serialVersionUID = 1L;

	private Marker profile = null;
	private JColorChooser colorChooser;
	private JButton fillColorButton;
	private JButton borderColorButton;
	private int colorSlot;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private int result = 2;
	private DemoMode mode = DemoMode.VIRTUAL;
	private JSlider strengthSlider;
	private JRadioButton optionRadio0;
	private JRadioButton optionRadio1;
	private JRadioButton optionRadio2;
	private JRadioButton optionRadio3;
	private JTextField floatField1;
	private JLabel floatLabel1;
	private JTextField floatField2;
	private JLabel floatLabel2;
	private DoubleSlider signedSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider gammaSlider;
	private JSlider choiceSlider;
	private JTextArea infoArea;
	private JLabel sliderLabel;
	private int state = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;
	private String okText;
	private String cancelText;
	private AppSession manager;
	private static final String[] strings;

	/**
	 * The guard of this dialog's flattened switches and branches, read as {@code flag}: off, so that each case ends where
	 * its code breaks (the program's {@link unnamed.FeatureFlags#isEnabled()} is on for the readers that need it on).
	 */
	private static final class FeatureFlags {
		static boolean isEnabled() {
			return false;
		}
	}

	public DemoValidator(Window window, DemoMode mode) {
		super(window, mode.getLabel() + Messages2.get(strings[10]), Dialog.ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		this.manager = AppSession.getInstance();
		this.okText = Messages2.get(strings[76]);
		this.cancelText = Messages2.get(strings[2]);
		this.colorChooser = new JColorChooser();
		this.colorChooser.setPreviewPanel(new JPanel());
		this.getContentPane().setLayout(new MigLayout("", strings[64], strings[51]));
		this.buildInfoArea();
		this.buildSliderPanel();
		this.buildTextFields();
		this.buildModeRadios();
		this.buildColorButtons();
		this.buildScaleSlider();
		this.buildGammaSlider();
		this.buildChoiceSlider();
		this.buildSignedSlider();
		this.buildButtons();
		this.pack();
		this.setLocationRelativeTo(window);
		this.loadSettings(new Marker(AppContext.getInstance().getDefaultMarker(this.mode)));
		this.updateInfo();
		this.updateControls();
	}

	private void buildSliderPanel() {
		String tooltip = Messages2.get(strings[31]);

		this.sliderLabel = new JLabel(Messages2.get(strings[62]) + "");
		this.getContentPane().add(this.sliderLabel, strings[44]);
		this.sliderLabel.setToolTipText(tooltip);
		this.strengthSlider = new JSlider(1, 128);
		this.strengthSlider.setToolTipText(tooltip);
		this.strengthSlider.setValue(0);
		this.getContentPane().add(this.strengthSlider, strings[74]);
		SliderFormatter.install(this.strengthSlider, value -> value + strings[23]);
		this.strengthSlider.addChangeListener(new SliderChangeHandler(this));
	}

	private void buildTextFields() {
		String tooltip = Messages2.get(strings[18]);
		this.floatLabel1 = new JLabel(Messages2.get(strings[7]) + strings[17]);
		this.getContentPane().add(this.floatLabel1, strings[42]);
		this.floatLabel1.setToolTipText(tooltip);
		this.floatField1 = new JTextField();
		this.floatField1.setToolTipText(tooltip);
		this.floatField1.setColumns(10);
		this.getContentPane().add(this.floatField1, strings[19]);

		tooltip = Messages2.get(strings[33]);
		this.floatLabel2 = new JLabel(Messages2.get(strings[52]) + strings[4]);
		this.floatLabel2.setToolTipText(tooltip);
		this.getContentPane().add(this.floatLabel2, strings[71]);
		this.floatField2 = new JTextField();
		this.floatField2.setToolTipText(tooltip);
		this.floatField2.setColumns(10);
		this.getContentPane().add(this.floatField2, strings[14]);
	}

	private void buildModeRadios() {
		JLabel label = new JLabel(Messages2.get(strings[57]) + "");
		this.getContentPane().add(label, strings[38]);
		this.optionRadio0 = new JRadioButton(Messages2.get(strings[81]));
		this.optionRadio0.setToolTipText(Messages2.get(strings[1]));
		this.modeGroup.add(this.optionRadio0);
		this.optionRadio0.addActionListener(event -> this.updateFieldStates());
		this.getContentPane().add(this.optionRadio0, strings[5]);
		this.optionRadio1 = new JRadioButton(Messages2.get(strings[58]));
		this.optionRadio1.setToolTipText(Messages2.get(strings[55]));
		this.modeGroup.add(this.optionRadio1);
		this.optionRadio1.addActionListener(event -> this.updateFieldStates());
		this.getContentPane().add(this.optionRadio1, strings[41]);
		this.optionRadio2 = new JRadioButton(Messages2.get(strings[53]));
		this.optionRadio2.setToolTipText(Messages2.get(strings[54]));
		this.modeGroup.add(this.optionRadio2);
		this.optionRadio2.addActionListener(event -> this.updateFieldStates());
		this.getContentPane().add(this.optionRadio2, strings[21]);
		this.optionRadio3 = new JRadioButton(Messages2.get(strings[15]));
		this.optionRadio3.setToolTipText(Messages2.get(strings[78]));
		this.modeGroup.add(this.optionRadio3);
		this.optionRadio3.addActionListener(event -> this.updateFieldStates());
		this.getContentPane().add(this.optionRadio3, strings[21]);
	}

	private void buildColorButtons() {
		JLabel label = new JLabel(Messages2.get(strings[46]) + "");
		this.getContentPane().add(label, strings[67]);
		ActionListener listener = (event) -> {
			boolean flag = FeatureFlags.isEnabled();
			Color color = this.colorChooser.getColor();

			if (color != null) {
				int alpha = Math.max(1, ImageUtil.alphaFor(color));
				Color chosen = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);

				if (this.colorSlot == 0) {
					this.profile.setFillColor(chosen);
					this.fillColorButton.setBackground(chosen);
					if (!flag) {
						return;
					}
				}

				this.profile.setStrokeColor(chosen);
				this.borderColorButton.setBackground(chosen);
			}
		};
		ActionListener cancelListener = null;
		this.fillColorButton = new JButton(Messages2.get(strings[9]));
		this.fillColorButton.setToolTipText(Messages2.get(strings[34]));
		this.fillColorButton.addActionListener(event -> {
			this.colorSlot = 0;
			JColorChooser.createDialog(this, strings[70], true, this.colorChooser, listener, cancelListener).setVisible(true);
		});
		this.getContentPane().add(this.fillColorButton, strings[63]);
		this.borderColorButton = new JButton(Messages2.get(strings[0]));
		this.borderColorButton.setToolTipText(Messages2.get(strings[35]));
		this.borderColorButton.addActionListener(event -> {
			this.colorSlot = 1;
			JColorChooser.createDialog(this, strings[59], true, this.colorChooser, listener, cancelListener).setVisible(true);
		});
		this.getContentPane().add(this.borderColorButton, strings[68]);
		ComponentUtil.finishLayout();
	}

	private void buildScaleSlider() {
		String tooltip = Messages2.get(strings[26]);

		JLabel label = new JLabel(Messages2.get(strings[39]) + "");
		label.setToolTipText(tooltip);
		this.getContentPane().add(label, strings[69]);
		this.scaleSlider = new DoubleSlider(0.10000000149011612, 4.099999904632568, 0.10000000149011612);
		this.scaleSlider.setToolTipText(tooltip);
		this.getContentPane().add(this.scaleSlider, strings[82]);
		SliderFormatter.install(this.scaleSlider, this.scaleSlider.getConverter().andThen(v -> String.format(strings[61], v)));
	}

	private void buildGammaSlider() {
		String tooltip = Messages2.get(strings[8]);

		JLabel label = new JLabel(Messages2.get(strings[24]) + "");
		label.setToolTipText(tooltip);
		this.getContentPane().add(label, strings[29]);
		this.gammaSlider = new DoubleSlider(0.10000000149011612, 6.099999904632568, 0.10000000149011612);
		this.gammaSlider.setToolTipText(tooltip);
		this.getContentPane().add(this.gammaSlider, strings[27]);
		SliderFormatter.install(this.gammaSlider, this.gammaSlider.getConverter().andThen(v -> String.format(strings[6], v)));
	}

	private void buildChoiceSlider() {
		String tooltip = Messages2.get(strings[65]);

		JLabel label = new JLabel(Messages2.get(strings[83]) + "");
		label.setToolTipText(tooltip);
		this.getContentPane().add(label, strings[32]);
		this.choiceSlider = new JSlider(1, 2);
		this.choiceSlider.setToolTipText(tooltip);
		this.choiceSlider.setValue(1);
		this.getContentPane().add(this.choiceSlider, strings[25]);
		SliderFormatter.install(this.choiceSlider, v -> v + "");
	}

	private void buildSignedSlider() {
		String tooltip = Messages2.get(strings[75]);

		JLabel label = new JLabel(Messages2.get(strings[12]) + "");
		label.setToolTipText(tooltip);
		this.getContentPane().add(label, strings[50]);
		this.signedSlider = new DoubleSlider(-1.0, 1.0, 0.1);
		this.signedSlider.setToolTipText(tooltip);
		Hashtable labels = new Hashtable();
		labels.put(0, new JLabel(Messages2.get(strings[60])));
		labels.put(20, new JLabel(Messages2.get(strings[73])));
		this.signedSlider.setLabelTable(labels);
		this.signedSlider.setPaintLabels(true);
		this.getContentPane().add(this.signedSlider, strings[28]);
		SliderFormatter.install(this.signedSlider, this.signedSlider.getConverter().andThen(v -> String.format(strings[30], v)));
	}

	private void buildInfoArea() {
		this.infoArea = new JTextArea();
		this.infoArea.setWrapStyleWord(true);
		this.infoArea.setLineWrap(true);
		this.infoArea.setEditable(false);
		this.getContentPane().add(this.infoArea, strings[45]);
	}

	private void buildButtons() {
		this.resetButton = new JButton(Messages2.get(strings[77]));
		this.resetButton.addActionListener(event -> {
			this.resetSettings();
		});
		this.getContentPane().add(this.resetButton, strings[43]);

		this.okButton = new JButton(this.okText);
		this.okButton.setIcon(IconLoader.loadIcon(strings[20], strings[80], 12));
		this.okButton.addActionListener(event -> {
			if (this.applyAndConfirm()) {
				boolean close = true;
				DemoValidator.saveSettings(this.profile, this.manager.shouldPersist());
				this.updateControls();

				if (close) {
					this.result = 0;
					this.setVisible(false);
				}
			}
		});
		this.getContentPane().add(this.okButton, strings[47]);
		this.cancelButton = new JButton(this.cancelText);
		this.cancelButton.setIcon(IconLoader.loadIcon(strings[56], strings[66], 12));
		this.cancelButton.addActionListener(event -> {
			boolean flag = FeatureFlags.isEnabled();
			this.cancelButton.setText(Messages2.get(strings[3]));
			this.cancelButton.setEnabled(false);

			if (this.mode != DemoMode.DEMO_HQ_FLATTEN || this.state != 1) {
				this.setVisible(false);
				if (!flag) {
					return;
				}
			}
			AppSession.getInstance().reset();
		});
		this.getContentPane().add(this.cancelButton, strings[49]);
	}

	private void updateInfo() {
		Layout layout = this.manager.getLayout();

		if (layout == null) {
			JOptionPane.showMessageDialog(null, Messages2.get(strings[13]), "", 2);
		}

		String description = AppSession.describeLayout(layout);
		if (description != null) {
			if (layout == Layout.ORIG && this.mode == DemoMode.DEMO_PATCH) {
				description += Messages2.get(strings[22]) + Messages2.get(strings[72]) + Messages2.get(strings[37]);
			}

			this.infoArea.setText(description);
			ComponentUtil.setDisplayMode(this.infoArea, 2);
		}
	}

	private void updateControls() {
		boolean idle = this.state == 0;
		ComponentUtil.setEnabledState(this, idle);
		this.okButton.setEnabled(this.state != 1);
		this.resetButton.setEnabled(idle);
		this.cancelButton.setEnabled(!AppSession.getInstance().hasPendingWork() && this.state != 2);
		if (idle) {
			this.updateFieldStates();
		}

		boolean notVirtual = this.mode != DemoMode.VIRTUAL;
		this.sliderLabel.setEnabled(notVirtual);
		this.strengthSlider.setEnabled(notVirtual);
		this.signedSlider.setEnabled(!AppSession.readOnly);
	}

	private void resetSettings() {
		this.loadSettings((Marker)null);
	}

	private void loadSettings(Marker marker) {
		boolean flag = FeatureFlags.isEnabled();
		this.profile = marker == null ? new Marker(this.mode) : marker;
		this.modeGroup.clearSelection();
		switch(this.profile.getStyle()) {
			case 0:
				this.optionRadio0.setSelected(true);
				if (!flag) {
					break;
				}
			case 1:
				this.optionRadio1.setSelected(true);
				if (!flag) {
					break;
				}
			case 2:
				this.optionRadio2.setSelected(true);
				if (!flag) {
					break;
				}
			case 3:
				this.optionRadio3.setSelected(true);
				if (!flag) {
					break;
				}
			default:
				break;
		}

		this.updateFieldStates();
		this.fillColorButton.setBackground(this.profile.getFillColor());
		this.borderColorButton.setBackground(this.profile.getStrokeColor());
		this.floatField1.setText(String.format(strings[11], this.profile.getWidth()));
		this.floatField2.setText(String.format(strings[16], this.profile.getHeight()));
		this.signedSlider.setDoubleValue((double)this.profile.getSize());
		this.scaleSlider.setDoubleValue((double)this.profile.getOffsetX());
		this.gammaSlider.setDoubleValue((double)this.profile.getAlpha());
		this.choiceSlider.setValue(this.profile.getLayer());
		this.strengthSlider.setValue(this.profile.getPriority());
		this.updatePreview();
	}

	final void updatePreview() {
		boolean flag = FeatureFlags.isEnabled();

		if (this.mode == DemoMode.DEMO_PATCH || this.mode == DemoMode.DEMO_HQ_FLATTEN) {
			float strength = (float)this.strengthSlider.getValue();
			int count = this.manager.findPatches(null, strength).size();
			int displayMode = 0;
			if (count <= 0) {
				displayMode = this.mode == DemoMode.DEMO_PATCH ? 2 : 3;
				if (flag) {
					displayMode = 0;
				}
			}

			ComponentUtil.setDisplayMode(this.sliderLabel, displayMode);
			ComponentUtil.setDisplayMode(this.infoArea, displayMode);
			this.infoArea.setText(count + Messages2.get(strings[36]));
		}
	}

	private void updateFieldStates() {
		this.borderColorButton.setEnabled(!this.optionRadio0.isSelected());
		this.floatField1.setEnabled(!this.optionRadio0.isSelected());
		this.floatLabel1.setEnabled(!this.optionRadio0.isSelected());
		this.floatField2.setEnabled(this.optionRadio1.isSelected());
		this.floatLabel2.setEnabled(this.optionRadio1.isSelected());
	}

	public boolean applyAndConfirm() {
		boolean flag = FeatureFlags.isEnabled();
		styleSelection: {
			if (this.optionRadio0.isSelected()) {
				this.profile.setStyle((byte)0);
				if (!flag) {
					break styleSelection;
				}
			}

			if (this.optionRadio1.isSelected()) {
				this.profile.setStyle((byte)1);
				if (!flag) {
					break styleSelection;
				}
			}

			if (this.optionRadio2.isSelected()) {
				this.profile.setStyle((byte)2);
				if (!flag) {
					break styleSelection;
				}
			}

			if (this.optionRadio3.isSelected()) {
				this.profile.setStyle((byte)3);
			}
		}

		try {
			this.profile.setWidth(FloatParser.parse(this.floatField1.getText(), 0.0, 100.0).floatValue());
			this.profile.setHeight(FloatParser.parse(this.floatField2.getText(), 0.0, 1.0).floatValue());
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.format(e));
			return false;
		}

		this.profile.setSize((float)this.signedSlider.getDoubleValue());
		this.profile.setOffsetX((float)this.scaleSlider.getDoubleValue());
		this.profile.setAlpha((float)this.gammaSlider.getDoubleValue());
		this.profile.setLayer((byte)this.choiceSlider.getValue());
		this.profile.setPriority((byte)this.strengthSlider.getValue());
		AppSession.getInstance();
		Window ancestor = SwingUtilities.getWindowAncestor(this);
		return JOptionPane.showConfirmDialog(ancestor, Messages2.get(strings[79]), Messages2.get(strings[48]), 0, 1) != 1;
	}

	public Marker getProfile() {
		return this.profile;
	}

	public int showAndGetResult() {
		this.setVisible(true);
		return this.result;
	}

	public static boolean openDialog(Window window, DemoMode mode, boolean persist) {
		boolean flag = FeatureFlags.isEnabled();
		switch(mode) {
			case VIRTUAL:
			case DEMO_PATCH:
			case DEMO_HQ_FLATTEN:
				if (!flag) {
					break;
				}
			default:
				Log.logger.error(strings[40] + mode);
				return false;
		}

		DemoValidator dialog = new DemoValidator(window, mode);
		if (dialog.showAndGetResult() == 0) {
			Marker marker = dialog.getProfile();
			AppSession.getInstance().reload();
			saveSettings(marker, false);
			return true;
		} else {
			return false;
		}
	}

	private static void saveSettings(Marker marker, boolean persist) {
		AppSession.getInstance().store(marker, persist);
		AppContext5.getContext().getWindow().getDockable().refresh();
	}

	static {
		String[] decoded = new String[84];
		int count = 0;
		String packed = "/tT!cGR@bO!e[\027HbL$iB\027\024n\000=cJ\\@`\000#o^\027\003nL\"x\000\035&hL!oM\027\023iA=o\t@\tuH\"\u007f]\027\001!B\"xMR\022\006#`N.oE\r#`N.oE[\toGc$\007\001Z\017\023qA#*\032\033@rP!c]\027T\004E/\021+\r/tT!cGR@vI)~A\0324sA#yYV\022dN.s\tX\006!T%o\tZ\001sK(x\n&hL!*JX\fnR\t@rE9~@Y\007r\004E/\021+\0053hZ(0\024.n\000!kPX\025u\000$y\t[\017`D(n\007\013\007sO:r\005\027\027sA=\007/tT!cGR\004E/\022+\001Z\"/tT!cGR@vI)~A\027\to\000=cQR\fr\000e:\tC\017!\021}:\000\005\007sO:r\005\tbO#y\n\007`P!oOC@0\020\bj\013n\"~L\r@\003@qX\006!mP%k\023\023\023qA#*\032\033@fR\"}Q\033@vR,z\037(nR$pFY\024`LmeOQ\023dTmeO\027\024iEmgHE\013dR\023\023qA#*\032\033@fR\"}Q\033@vR,z\023\023qA#*\032\033@fR\"}Q\033@vR,z\005\022hG%~\005E*\016|l#-hN$g\\Z@oU hLE@nFmzF^\016uSmcG\027\001!P,~J_\005\022hG%~\031&hL!*FG\001bI9s\005\027\006sO *\031\027\024n\000|\025#iO\"yL\027\024iEml@[\f!C\"fFE\030#iO\"yL\027\024iEme\\C\fhN(*JX\fnR";
		int packedLength = "/tT!cGR@bO!e[\027HbL$iB\027\024n\000=cJ\\@`\000#o^\027\003nL\"x\000\035&hL!oM\027\023iA=o\t@\tuH\"\u007f]\027\001!B\"xMR\022\006#`N.oE\r#`N.oE[\toGc$\007\001Z\017\023qA#*\032\033@rP!c]\027T\004E/\021+\r/tT!cGR@vI)~A\0324sA#yYV\022dN.s\tX\006!T%o\tZ\001sK(x\n&hL!*JX\fnR\t@rE9~@Y\007r\004E/\021+\0053hZ(0\024.n\000!kPX\025u\000$y\t[\017`D(n\007\013\007sO:r\005\027\027sA=\007/tT!cGR\004E/\022+\001Z\"/tT!cGR@vI)~A\027\to\000=cQR\fr\000e:\tC\017!\021}:\000\005\007sO:r\005\tbO#y\n\007`P!oOC@0\020\bj\013n\"~L\r@\003@qX\006!mP%k\023\023\023qA#*\032\033@fR\"}Q\033@vR,z\037(nR$pFY\024`LmeOQ\023dTmeO\027\024iEmgHE\013dR\023\023qA#*\032\033@fR\"}Q\033@vR,z\023\023qA#*\032\033@fR\"}Q\033@vR,z\005\022hG%~\005E*\016|l#-hN$g\\Z@oU hLE@nFmzF^\016uSmcG\027\001!P,~J_\005\022hG%~\031&hL!*FG\001bI9s\005\027\006sO *\031\027\024n\000|\025#iO\"yL\027\024iEml@[\f!C\"fFE\030#iO\"yL\027\024iEme\\C\fhN(*JX\fnR".length();
		char segmentLength = ')';
		int position = -1;
		int key = 75;

		// Decodes the packed string table: each segment is followed by the length of the next one,
		// and every character is XORed with the table key and a seven-step rotating key.
		while (true) {
			++position;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;

			do {
				int rotating;
				switch(index % 7) {
					case 0:
						rotating = 43;
						break;
					case 1:
						rotating = 74;
						break;
					case 2:
						rotating = 107;
						break;
					case 3:
						rotating = 6;
						break;
					case 4:
						rotating = 65;
						break;
					case 5:
						rotating = 98;
						break;
					default:
						rotating = 124;
				}

				chars[index] = (char)(chars[index] ^ (key ^ rotating));
				++index;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}

			if (key != 75) {
				break;
			}

			packed = "<\r=E\025=.o]:^\003;/*z\022.\021\02408h].T\005 'h\016|W\0324?h\0302\021\002=.<\021=H\031 ?<\0335C\005!e\005n\024;Y\002\007S\033:B\023!q\027I\023/D\006%$n\t9UV1.q\022|\\\0311.&]\n{\034,]\0233?<Ll\005n\024;Y\002\024o\r=_Zu8l\0215EVfg<\0175V\036!\005n\024;Y\002\022o\r=_Vag<\032.^\001ykk\017=A\007_\0220^\004&q\006h\034;\021\031>\016]\r,]\017u8y\t(X\03028\nh\034;\021\0254%\u007f\0300\005n\024;Y\002\006G m\001-\b\007S\r=R\037!2\021S\b(]\037;.<\n5E\036u-u\0210!S\b(]\037;.<\031.P\001;ks\0139CV4kz\0240]\0231ko\025=A\023/Z\0240]\0231ko\025=A\023u<u\t4\021\027u)s\0178T\004u$z](Y\023u,u\0139_V:;}\0365E\017\005u\0363_\005\006O\t%]\023o\022Z\0240]\0231kk\024(YV7$n\0319C\rS\b(]\037;.<\0363]\031'\007O\020=]\03209\0049SmW\020L\034(R\036u?t\0179B\036:'xG\005{\0173F\016\032G\0175V\036!\026G\032.^\001\b\020n\024;Y\002\b\020{\0173F+\036P\034%T\004u?t\030|\\\027' y\017/\021\027'.<\031.P\001;ks\023\006\u007f\0342R\0239\016r\030+]\037;.0].X\021=?\023o\r=_Vgg<\032.^\001-g<\n.P\006\005n\024;Y\002\nZ\0240]V6$p\022.\005n\024;Y\002+l\034(R\03608<\034.TV%'}\0369UV:%<\t4TV:9u\0325_\0279kp\034%^\003!p<\006P\034.V\023'\023o\r=_Vfg<\032.^\001-g<\n.P\006\036O\024&TV4/v\b/E\0330%h]3WV!#y]1P\004>.n\016\002S6\005N\030/T\002\032S\b(]\037;.<\0222]\017ykk\024(Y\031 ?<\0335]\032$]\r,]\017u?t\030/TV&.h\t5_\021&kh\022|E\0360kq\034.Z\023'8#\002s\026\006Z\0240]\0231\023o\r=_Vfg<\032.^\001-g<\n.P\006\006P\034%T\004o";
			packedLength = "<\r=E\025=.o]:^\003;/*z\022.\021\02408h].T\005 'h\016|W\0324?h\0302\021\002=.<\021=H\031 ?<\0335C\005!e\005n\024;Y\002\007S\033:B\023!q\027I\023/D\006%$n\t9UV1.q\022|\\\0311.&]\n{\034,]\0233?<Ll\005n\024;Y\002\024o\r=_Zu8l\0215EVfg<\0175V\036!\005n\024;Y\002\022o\r=_Vag<\032.^\001ykk\017=A\007_\0220^\004&q\006h\034;\021\031>\016]\r,]\017u8y\t(X\03028\nh\034;\021\0254%\u007f\0300\005n\024;Y\002\006G m\001-\b\007S\r=R\037!2\021S\b(]\037;.<\n5E\036u-u\0210!S\b(]\037;.<\031.P\001;ks\0139CV4kz\0240]\0231ko\025=A\023/Z\0240]\0231ko\025=A\023u<u\t4\021\027u)s\0178T\004u$z](Y\023u,u\0139_V:;}\0365E\017\005u\0363_\005\006O\t%]\023o\022Z\0240]\0231kk\024(YV7$n\0319C\rS\b(]\037;.<\0363]\031'\007O\020=]\03209\0049SmW\020L\034(R\036u?t\0179B\036:'xG\005{\0173F\016\032G\0175V\036!\026G\032.^\001\b\020n\024;Y\002\b\020{\0173F+\036P\034%T\004u?t\030|\\\027' y\017/\021\027'.<\031.P\001;ks\023\006\u007f\0342R\0239\016r\030+]\037;.0].X\021=?\023o\r=_Vgg<\032.^\001-g<\n.P\006\005n\024;Y\002\nZ\0240]V6$p\022.\005n\024;Y\002+l\034(R\03608<\034.TV%'}\0369UV:%<\t4TV:9u\0325_\0279kp\034%^\003!p<\006P\034.V\023'\023o\r=_Vfg<\032.^\001-g<\n.P\006\036O\024&TV4/v\b/E\0330%h]3WV!#y]1P\004>.n\016\002S6\005N\030/T\002\032S\b(]\037;.<\0222]\017ykk\024(Y\031 ?<\0335]\032$]\r,]\017u?t\030/TV&.h\t5_\021&kh\022|E\0360kq\034.Z\023'8#\002s\026\006Z\0240]\0231\023o\r=_Vfg<\032.^\001-g<\n.P\006\006P\034%T\004o".length();
			segmentLength = '\u000e';
			position = -1;
			key = 55;
		}

		strings = decoded;
	}
}
