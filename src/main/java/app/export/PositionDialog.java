package app.export;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.Messages;
import unnamed.IconLoader;
import unnamed.ComponentUtil;
import unnamed.LabeledBorder;
import unnamed.Entity;
import unnamed.Environment;
import unnamed.Settings;
import unnamed.KeyHandler;
import unnamed.Preferences2;
import unnamed.Project;
import unnamed.FileImportDialog;
import unnamed.PositionEditor;
import unnamed.Availability;
import unnamed.FieldType;
import unnamed.LengthUnit2;
import unnamed.Measurement;
import unnamed.Document4;
import unnamed.AppContext3;
import unnamed.App;
import unnamed.CoordinateConverter;
import unnamed.ColorMap;

/**
 * Dialog used to view and edit a Document4's position. It is modeless in
 * free mode and application-modal otherwise.
 */

public class PositionDialog extends JDialog implements KeyHandler
{
	private static final long serialVersionUID = -2448291289378697311L;

	private JLabel deltaXUnitLabel;

	private JLabel deltaYUnitLabel;

	private JLabel deltaZUnitLabel;

	private JTextField deltaXField;

	private Document4 document;
	
	private Settings currentValue;

	private Settings pendingValue;

	private Project context;

	private JComboBox<Entity> sourceCombo;

	private JComboBox<Entity> targetCombo;

	private int resultCode = 2;

	private PositionEditor positionEditor;

	private JRadioButton offsetRadio;

	private JTextField factorZField;

	private JLabel factorZLabel;

	private JTextField factorYField;

	private JLabel factorYLabel;

	private JLabel factorXLabel;

	private JTextField productField;

	private JComboBox<LengthUnit2> fromUnitCombo;

	private JComboBox<LengthUnit2> toUnitCombo;

	private JRadioButton expressionRadio;

	private JRadioButton componentRadio;

	private JRadioButton manualRadio;

	private JTextField deltaYField;

	private JTextField deltaZField;

	private JTextField startXField;

	private JTextField startYField;

	private JTextField startZField;

	private JLabel fromUnitLabel;

	private JLabel toUnitLabel;

	private ClassNames mode;

	private static final String lookupKey;
	
	public PositionDialog(
			Window parentWindow,
			Document4 document,
			Project context,
			ClassNames mode)
	{
		super(
				parentWindow,
				mode == ClassNames.FREE ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL
				);

		this.mode = mode;
		if (mode == ClassNames.FREE)
		{
			setType(javax.swing.JFrame.Type.UTILITY);
		}

		this.context = context;
		if (document != null)
		{
			this.document = document;
			currentValue = document.getSettings();
			pendingValue = document.getSettings();
		}

		// Escape key can always be used to close dialog:
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(
				escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setTitle(
				(document == null || document.getName() == null ? "" : document.getName() + strings[12])
				+ Messages.get(strings[43]));
		setResizable(false);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(
				new WindowCloseListener(
						this));

		JPanel contentPanel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[26]);

		contentPanel.setLayout(
				new MigLayout(
						"",
						strings[10],
						strings[42]
						)
				);
		contentPanel.add(buildPositionPanel(), strings[18]);
		contentPanel.add(buildDeltaPanel(), strings[44]);
		contentPanel.add(buildStartPanel(), strings[70]);
		contentPanel.add(buildModePanel(), strings[23]);
		contentPanel.add(buildTransferPanel(), strings[28]);

		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add(buttonPanel, strings[0]);

		refreshFields();

		pack();
	}

	@SuppressWarnings("unchecked")
	private JPanel buildTransferPanel()
	{
		JPanel transferPanel = new JPanel();
		JLabel transferLabel = new JLabel(strings[82]);
		transferLabel.setOpaque(true);
		Border transferBorder =
				new LabeledBorder(
						transferLabel, transferPanel, BorderFactory.createEtchedBorder());
		transferPanel.setBorder(transferBorder);
		transferPanel.setLayout(
				new MigLayout(
						"",
						strings[17],
						strings[61]
						)
				);
		JLabel sourceLabel = new JLabel(Messages.get(strings[78]));
		transferPanel.add(sourceLabel, strings[83]);

		boolean fromEnabled = (mode == ClassNames.EXPORT);
		boolean toEnabled = (mode == ClassNames.IMPORT);

		sourceCombo = FileImportDialog.createProfileCombo();
		sourceCombo.setEnabled(!fromEnabled);
		transferPanel.add(sourceCombo, strings[74]);

		JLabel targetLabel = new JLabel(Messages.get(strings[49]));
		transferPanel.add(targetLabel, strings[85]);
		
		targetCombo = FileImportDialog.createProfileCombo();
		targetCombo.setEnabled(!toEnabled);
		transferPanel.add(targetCombo, strings[2]);

		Entity defaultProfile = context.getDefaultEntity();
		if (defaultProfile != null)
		{
			setSourceItem(defaultProfile);
			setTargetItem(defaultProfile);
		}
		else
		{
			sourceCombo.setEnabled(false);
			targetCombo.setEnabled(false);
		}

		return transferPanel;
	}
	
	private JButton applyButton;

	private JButton okButton;

	private static final String[] strings;

	static
	{
		String[] decoded = new String[92];
		int count = 0;
		String packed = "\\^O<\f\024lTV$D[L?\021\016hUG\037\u007f]S<DX\016lTV$DZL>\035]:\013\034\024\b_THh\005\023\005|\007Z_S.\013\031\001\blTV$DYL;\003>\037\n\017B^L-D\037\004j\021U*\016\016\017{\006lPT+\001\007\016lTV$DZL=\035]:\013\034\024\013TVH'\023G\nf]V\025\006F\\J'\026\037\003/\034\032\002Tl\blTV$D[L>\blTV$DXL?\005nAJ$\035\bTla/\026\004\033R\016lTV$D[L?\035]:\013\034\024\003>\037\n\nICU%D\036\002fE\000\bTla\025?67R\blTV$D_L?\016lTV$D[L<\035]:\013\034\024\blTV$D[L=\blTV$DYL?\006LTT<\001\031\016lTV$DZL<\035]:\013\034\024\016lTV$D[L;\035]:\013\034\024\007IPY<\013\031V\005L]U;\001\blTV$D[L<\016TVH'\02367Rjg\023901\blTV$D[L=\016lTV$DZL=\035]:\013\034\024\blTV$D[L?\blTV$D[L<\nICU%D\036\002fEI\t'I\026h\035GLu\030\flTV$D[L?\021\bhU\004B^L-\016lTV$DZL<\035]:\013\034\024\nTla\025?67Rjg\t_][+\001\006\taE\016lTV$D[L>\035]:\013\034\024\013IPY<\013\031Lt\001Gr\006L^W%\r\037\blTV$DZL?\002Tl\003[^\000\013\\E[:\020K\034`XT<\006l^W%\r\037";
		int packedLength = "\\^O<\f\024lTV$D[L?\021\016hUG\037\u007f]S<DX\016lTV$DZL>\035]:\013\034\024\b_THh\005\023\005|\007Z_S.\013\031\001\blTV$DYL;\003>\037\n\017B^L-D\037\004j\021U*\016\016\017{\006lPT+\001\007\016lTV$DZL=\035]:\013\034\024\013TVH'\023G\nf]V\025\006F\\J'\026\037\003/\034\032\002Tl\blTV$D[L>\blTV$DXL?\005nAJ$\035\bTla/\026\004\033R\016lTV$D[L?\035]:\013\034\024\003>\037\n\nICU%D\036\002fE\000\bTla\025?67R\blTV$D_L?\016lTV$D[L<\035]:\013\034\024\blTV$D[L=\blTV$DYL?\006LTT<\001\031\016lTV$DZL<\035]:\013\034\024\016lTV$D[L;\035]:\013\034\024\007IPY<\013\031V\005L]U;\001\blTV$D[L<\016TVH'\02367Rjg\023901\blTV$D[L=\016lTV$DZL=\035]:\013\034\024\blTV$D[L?\blTV$D[L<\nICU%D\036\002fEI\t'I\026h\035GLu\030\flTV$D[L?\021\bhU\004B^L-\016lTV$DZL<\035]:\013\034\024\nTla\025?67Rjg\t_][+\001\006\taE\016lTV$D[L>\035]:\013\034\024\013IPY<\013\031Lt\001Gr\006L^W%\r\037\blTV$DZL?\002Tl\003[^\000\013\\E[:\020K\034`XT<\006l^W%\r\037".length();
		char chunkLength = '\u0005';
		int cursor = -1;
		int key = 68;
		boolean lastBlock = false;

		// Decodes the packed string table, one length-prefixed chunk at a time
		while (true)
		{
			cursor++;
			char[] chars = packed.substring(cursor, cursor + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 32;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 40;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			cursor += chunkLength;
			if (cursor < packedLength)
			{
				chunkLength = packed.charAt(cursor);
				continue;
			}
			if (lastBlock)
				break;

			packed = "ren\t3-~IkmZ9+7Zjf\016^fd\026vh~\016/o\b9.&\016^fd\026vh~\f/o\b9.&\006of~\037$-\bil(\01780*\007\b^fd\026vi~\016\016^fd\026vh~\f/o\b9.&\016^fd\026vh~\t/o\b9.&\016^fd\026vh~\017/o\b9.&\004f^S'\f^fd\026vi~\f#:Zg\016^fd\026vj~\t/o\b9.&\005T`g\024%\nZbx\0263?*\03528\013~lg\b200\\wm\t\bf^S\035$6)`\bml{\023\"01S\027\035lnZ\"1;\035lj\0203:*\032p(\025$09Tm\016^fd\026vi~\017/o\b9.&\b^fd\026vh~\r\b^fd\026vi~\017\b^fd\026vi~\t\016^fd\026vh~\r/o\b9.&\nf^S'\r\004\005`XU\bf^S\035$6)`\016^fd\026vh~\t/o\b9.&\005{qg\027l\005|sx\026/\017|sx\026/y?Sg(\031:6-X\020f^S\035$6)`XU!1+1J^\022~lg\b200\\wmZ% -Ife\t\b^fd\026vi~\r\005T`g\024%\b^fd\026vi~\f\006fdz\025!\004\002Rh\fn`i\0263y8\\`|\025$\bTm{\037\"*~\r\016^fd\026vi~\r/o\b9.&\b^fd\026vi~\t";
			packedLength = "ren\t3-~IkmZ9+7Zjf\016^fd\026vh~\016/o\b9.&\016^fd\026vh~\f/o\b9.&\006of~\037$-\bil(\01780*\007\b^fd\026vi~\016\016^fd\026vh~\f/o\b9.&\016^fd\026vh~\t/o\b9.&\016^fd\026vh~\017/o\b9.&\004f^S'\f^fd\026vi~\f#:Zg\016^fd\026vj~\t/o\b9.&\005T`g\024%\nZbx\0263?*\03528\013~lg\b200\\wm\t\bf^S\035$6)`\bml{\023\"01S\027\035lnZ\"1;\035lj\0203:*\032p(\025$09Tm\016^fd\026vi~\017/o\b9.&\b^fd\026vh~\r\b^fd\026vi~\017\b^fd\026vi~\t\016^fd\026vh~\r/o\b9.&\nf^S'\r\004\005`XU\bf^S\035$6)`\016^fd\026vh~\t/o\b9.&\005{qg\027l\005|sx\026/\017|sx\026/y?Sg(\031:6-X\020f^S\035$6)`XU!1+1J^\022~lg\b200\\wmZ% -Ife\t\b^fd\026vi~\r\005T`g\024%\b^fd\026vi~\f\006fdz\025!\004\002Rh\fn`i\0263y8\\`|\025$\bTm{\037\"*~\r\016^fd\026vi~\r/o\b9.&\b^fd\026vi~\t".length();
			chunkLength = '\u0011';
			cursor = -1;
			key = 118;
			lastBlock = true;
		}
		strings = decoded;
		lookupKey = strings[45];
	}

	/**
	 * Row of buttons; the apply and commit buttons are only shown in free mode.
	 * 
	 * @return the panel
	 */

	private JPanel buildButtonPanel()
	{
		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(
				new MigLayout(
						"",
						strings[32],
						strings[48]
						)
				);

		JButton btnOk = new JButton(
				Messages.get(
						mode == ClassNames.FREE ? strings[80] : strings[30]));
		if (mode != ClassNames.FREE)
		{
			btnOk.setIcon(
					IconLoader.loadIcon(
							strings[64],
							strings[87],
							16));
		}
		btnOk.addActionListener(e -> applyAndDispose());
		panelButtons.add(btnOk, strings[47]);

		applyButton = new JButton(Messages.get(strings[79]));
		applyButton.setIcon(
				IconLoader.loadIcon(strings[84], strings[16], 16));
		applyButton.addActionListener(e -> applyChanges());
		applyButton.setVisible(mode == ClassNames.FREE);
		panelButtons.add(applyButton, strings[25]);

		JButton btnCommit = new JButton(Messages.get(strings[46]));
		btnCommit.setIcon(
				IconLoader.loadIcon(
						strings[84],
						strings[51],
						24));
		btnCommit.addActionListener(e -> commit());
		panelButtons.add(btnCommit, strings[15]);
		btnCommit.setVisible(mode == ClassNames.FREE);

		okButton = new JButton(
				Messages.get(
						mode == ClassNames.FREE ? strings[55] : strings[11]));
		okButton.setIcon(
				IconLoader.loadIcon(
						strings[84],
						strings[8],
						16));
		okButton.addActionListener(
				e -> 
				{
					try
					{
						resultCode = 0;
						if (mode == ClassNames.FREE)
						{
							if (document != null)
							{
								document.applyTransform(
										Environment.getDefaultTransform(), currentValue, true, false, true, false);
							}
						}
					}
					catch (Exception exc)
					{
						System.err.println(exc.getMessage());
					}
					dispose();
				});
		panelButtons.add(okButton, strings[22]);
		getRootPane().setDefaultButton(okButton);

		setButtonsEnabled(false);

		return panelButtons;
	}

	private JPanel buildPositionPanel()
	{
		JPanel panel = new JPanel();
		String label = strings[68];
		JLabel titleLabel = new JLabel(Messages.get(label));
		titleLabel.setOpaque(true);

		panel.setToolTipText(
				Messages.get(
						label + strings[69]));
		panel.setLayout(
				new MigLayout(
						strings[89],
						strings[86],
						strings[13]
						)
				);

		Availability editable =
				mode == ClassNames.FREE ? Availability.ENABLED : Availability.READ_ONLY;

		positionEditor = new PositionEditor(
				new Messages(label),
				true,
				FieldType.POSITION3,
				editable,
				null);

		refreshPosition();

		panel.add(positionEditor, strings[90]);
		return panel;
	}

	private void refreshPosition()
	{
		if (mode != ClassNames.FREE)
		{
			positionEditor.setPoint(new Point32());
		}
		else
		{
			Point32 p =
					document == null ? 
							new Point32() : document.getPlacement().getPosition();
					Point32 P = 
							context.convertPoint(p.x, p.y, p.z, App.getInstance().getPreferences());
					positionEditor.setPoint(P);
		}
	}

	private JPanel buildDeltaPanel()
	{
		String scaleLabel =
				strings[40];
		JLabel scaleTitleLabel = new JLabel(Messages.get(scaleLabel));
		scaleTitleLabel.setOpaque(true);

		JPanel panelScale = new JPanel();
		Border scaleBorder =
				new LabeledBorder(
						scaleTitleLabel,
						panelScale,
						BorderFactory.createEtchedBorder());
		panelScale.setBorder(scaleBorder);

		panelScale.setLayout(
				new MigLayout(
						"",
						strings[76],
						strings[75]
						)
				);

		JRadioButton moveObjectRadio =
				new JRadioButton(Messages.get(strings[7]));
		moveObjectRadio.addActionListener(e -> refreshFields());
		ButtonGroup group = new ButtonGroup();
		group.add(moveObjectRadio);
		moveObjectRadio.setSelected(true);
		panelScale.add(moveObjectRadio, strings[39]);

		offsetRadio = new JRadioButton(
				Messages.get(strings[52]));
		offsetRadio.addActionListener(e -> refreshFields());
		offsetRadio.setEnabled(mode == ClassNames.FREE);
		group.add(offsetRadio);
		offsetRadio.setSelected(false);
		panelScale.add(offsetRadio, strings[62]);

		deltaXUnitLabel = new JLabel("");
		panelScale.add(deltaXUnitLabel, strings[24]);

		deltaXField = new JTextField("");
		panelScale.add(deltaXField, strings[60]);

		deltaYUnitLabel = new JLabel("");
		panelScale.add(deltaYUnitLabel, strings[31]);

		deltaYField = new JTextField("");
		panelScale.add(deltaYField, strings[27]);

		deltaZUnitLabel = new JLabel("");
		panelScale.add(deltaZUnitLabel, strings[91]);

		deltaZField = new JTextField("");
		panelScale.add(deltaZField, strings[59]);

		return panelScale;
	}

	private JPanel buildStartPanel()
	{
		JPanel scaleBoxPanel = new JPanel();
		JLabel lblScaleBox = new JLabel(
				Messages.get(
						strings[50]));
		lblScaleBox.setOpaque(true);

		Border scaleBorderBox =
				new LabeledBorder(
						lblScaleBox,
						scaleBoxPanel,
						BorderFactory.createEtchedBorder());
		scaleBoxPanel.setBorder(scaleBorderBox);
		scaleBoxPanel.setLayout(
				new MigLayout(
						"",
						strings[67],
						strings[21]
						)
				);

		JLabel lblScaleCenter = new JLabel(
				Messages.get(strings[66]));
		lblScaleCenter.setHorizontalAlignment(SwingConstants.CENTER);
		scaleBoxPanel.add(lblScaleCenter, strings[35]);

		JLabel spaceLabel = new JLabel(strings[38]);
		spaceLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scaleBoxPanel.add(spaceLabel, strings[71]);

		scaleBoxPanel.add(new JLabel(""), strings[14]);

		startXField = new JTextField();
		startXField.setText("");
		scaleBoxPanel.add(startXField, strings[58]);

		scaleBoxPanel.add(new JLabel(""), strings[33]);

		startYField = new JTextField();
		startYField.setText("");
		scaleBoxPanel.add(startYField, strings[34]);

		scaleBoxPanel.add(new JLabel(""), strings[36]);

		startZField = new JTextField();
		startZField.setText("");
		scaleBoxPanel.add(startZField, strings[53]);

		if (mode == ClassNames.EXPORT)
		{
			lblScaleBox.setEnabled(false);
			ComponentUtil.setEnabledRecursively(scaleBoxPanel, false);
		}

		return scaleBoxPanel;
	}

	/**
	 * Panel consisting of:
	 * - Radio buttons selecting how the scale factors are entered.
	 * - Factor fields.
	 * - Unit combos, both defaulting to metre.
	 * 
	 * @return the panel
	 */

	private JPanel buildModePanel()
	{
		JPanel panelFactor = new JPanel();
		JLabel factorTitleLabel = new JLabel(Messages.get(strings[88]));
		factorTitleLabel.setOpaque(true);

		Border factorBorder =
				new LabeledBorder(
						factorTitleLabel,
						panelFactor,
						BorderFactory.createEtchedBorder());
		panelFactor.setBorder(factorBorder);
		panelFactor.setLayout(
				new MigLayout(
						"",
						strings[81],
						strings[75]
						)
				);

		ButtonGroup factorUnitGroup = new ButtonGroup();

		manualRadio = new JRadioButton(Messages.get(strings[4]));
		manualRadio.addActionListener(e -> refreshFields());
		manualRadio.setSelected(true);
		panelFactor.add(manualRadio, strings[1]);
		factorUnitGroup.add(manualRadio);

		componentRadio =
				new JRadioButton(Messages.get(strings[3]));
		componentRadio.addActionListener(e -> refreshFields());
		panelFactor.add(componentRadio, strings[65]);
		factorUnitGroup.add(componentRadio);

		expressionRadio = 
				new JRadioButton(Messages.get(strings[37]));
		expressionRadio.addActionListener(e -> refreshFields());
		panelFactor.add(expressionRadio, strings[65]);
		factorUnitGroup.add(expressionRadio);

		factorXLabel = new JLabel(
				Messages.get(lookupKey, ""));
		panelFactor.add(factorXLabel, strings[85]);
		
		productField = new JTextField(strings[6]);
		panelFactor.add(productField, strings[54]);

		factorYLabel = new JLabel(
				Messages.get(lookupKey, ""));
		panelFactor.add(factorYLabel, strings[72]);
		
		factorYField = new JTextField(strings[19]);
		panelFactor.add(factorYField, strings[9]);

		factorZLabel = new JLabel(
				Messages.get(lookupKey, ""));
		panelFactor.add(factorZLabel, strings[57]);

		factorZField = new JTextField(strings[19]);
		panelFactor.add(factorZField, strings[41]);

		fromUnitLabel = new JLabel(Messages.get(strings[20]));
		panelFactor.add(fromUnitLabel, strings[73]);

		fromUnitCombo = new JComboBox<LengthUnit2>();
		fromUnitCombo.setModel(
				new DefaultComboBoxModel<LengthUnit2>(LengthUnit2.values()));
		fromUnitCombo.setSelectedItem(LengthUnit2.METRE);
		fromUnitCombo.addActionListener(e -> updateProduct());
		panelFactor.add(fromUnitCombo, strings[77]);

		toUnitLabel = new JLabel(Messages.get(strings[56]));
		panelFactor.add(toUnitLabel, strings[5]);

		toUnitCombo = new JComboBox<LengthUnit2>();
		toUnitCombo.setModel(
				new DefaultComboBoxModel<LengthUnit2>(LengthUnit2.values()));
		toUnitCombo.setSelectedItem(LengthUnit2.METRE);
		toUnitCombo.addActionListener(e -> updateProduct());
		fromUnitLabel.setEnabled(mode != ClassNames.EXPORT);
		fromUnitCombo.setEnabled(mode != ClassNames.EXPORT);
		toUnitLabel.setEnabled(mode != ClassNames.IMPORT);
		toUnitCombo.setEnabled(mode != ClassNames.IMPORT);
		panelFactor.add(toUnitCombo, strings[63]);

		if (mode != ClassNames.FREE)
		{
			manualRadio.setEnabled(false);
			componentRadio.setEnabled(false);
			expressionRadio.setSelected(true);
			refreshFields();
		}

		return panelFactor;
	}

	private void updateProduct()
	{
		LengthUnit2 sourceUnit = getFromUnit();
		LengthUnit2 targetUnit = getToUnit();

		Measurement<LengthUnit2> zFactor =
				new Measurement<LengthUnit2>(
						sourceUnit,
						1.0).convertTo(targetUnit);
		productField.setText(Double.toString(zFactor.doubleValue()));
	}

	private void refreshFields()
	{
		boolean offset = offsetRadio.isSelected();

		String postfix = offset ? "" : "";
		deltaXUnitLabel.setText(postfix + "");
		deltaYUnitLabel.setText(postfix + "");
		deltaZUnitLabel.setText(postfix + "");

		boolean byComponents = componentRadio.isSelected();
		boolean sourceCS = expressionRadio.isSelected();

		productField.setEnabled(!sourceCS);
		factorXLabel.setEnabled(!sourceCS);

		factorYField.setVisible(byComponents);
		factorYLabel.setVisible(byComponents);

		factorZField.setVisible(byComponents);
		factorZLabel.setVisible(byComponents);

		fromUnitLabel.setVisible(sourceCS);
		fromUnitCombo.setVisible(sourceCS);

		toUnitLabel.setVisible(sourceCS);
		toUnitCombo.setVisible(sourceCS);

		if (sourceCS)
			updateProduct();

		if (!byComponents)
		{
			factorXLabel.setText(Messages.get(strings[29], ""));
			return;
		}

		factorXLabel.setText(Messages.get(lookupKey, ""));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			AppContext3.getInstance().addWindow(this);
			setLocationRelativeTo(
					AppContext3.getInstance().getMainWindow());
		}
		else
		{
			AppContext3.getInstance().removeWindow(this);
		}

		super.setVisible(visible);
	}

	public int getResultCode()
	{
		return resultCode;
	}

	public int getResult() {return getResultCode();}
	public void setOffset(Vector3 v) {setDeltaValues(v);}
	public Vector3 getOffset() {return getDeltaValues();}
	public void setScale(Vector3 v) {setStartValues(v);}
	public Vector3 getScale() {return getStartValues();}
	public void setEntity(Entity item) {setSourceItem(item);}
	public Entity getEntity() {return getSourceItem();}
	public void setUnit(LengthUnit2 unit) {setFromUnit(unit);}
	public LengthUnit2 getUnit() {return getFromUnit();}

	protected void commit()
	{
		commitChanges(true);
	}

	protected void applyChanges()
	{
		try
		{
			Matrix4 identity = new Matrix4();
			try
			{
				identity.setIdentity();
				if (document != null)
				{
					document.applyTransform(
							identity, pendingValue, true, false, true, true);
					currentValue = pendingValue;
				}

			}
			catch (Exception exc)
			{
				throw exc;
			}
			
			setButtonsEnabled(false);
		}
		catch (Exception exc)
		{
			System.err.println(exc.getMessage());
		}
	}

	private void setButtonsEnabled(boolean enabled)
	{
		applyButton.setEnabled(enabled);
		if (mode == ClassNames.FREE)
			okButton.setEnabled(enabled);
	}

	protected void applyAndDispose()
	{
		applyChanges();
		dispose();
	}

	protected void cancel()
	{
		commitChanges(false);
		dispose();
	}

	/** 
	 * Applies the transform built from the current field values to the edited document.
	 * @param makePermanent passed on to the document; also enables or disables the buttons
	 */
	
	private void commitChanges(boolean makePermanent)
	{
		try
		{
			resultCode = 0;
			if (document == null)
				return;

			Matrix4 settings = createSettings();
			try
			{
				document.applyTransform(
						settings, currentValue, true, false, true, makePermanent);
				currentValue = document.getSettings();
				
				setButtonsEnabled(makePermanent);
				if (!makePermanent)
				{
					markSaved();
				}
			}
			catch (Exception exc)
			{
				throw exc;
			}

			if (offsetRadio.isSelected())
				refreshPosition();
		}

		catch (Exception exc)
		{
			System.err.println(exc.getMessage());
		}
	}

	protected void markSaved()
	{
		pendingValue = currentValue;
		resultCode = 0;
		setButtonsEnabled(false);
	}

	protected Matrix4 createSettings()
	{
		return CoordinateConverter.createTransform(
				offsetRadio.isSelected(),
				getPosition(),
				getDeltaValues(),
				getStartValues(),
				computeFactors(),
				context,
				getTargetItem(),
				getSourceItem());
	}

	protected Point32 getPosition()
	{
		return positionEditor.getPoint();
	}

	public void setDeltaValues(Vector3 v)
	{
		deltaXField.setText(Double.toString(v.x));
		deltaYField.setText(Double.toString(v.y));
		deltaZField.setText(Double.toString(v.z));
	}

	public Vector3 getDeltaValues()
	{
		Vector3 delta = new Vector3();

		Double fDelta = LengthUnit2.parse(deltaXField.getText());
		delta.x = fDelta == null ? 0d : fDelta.doubleValue();

		fDelta = LengthUnit2.parse(deltaYField.getText());
		delta.y = fDelta == null ? 0d : fDelta.doubleValue();

		fDelta = LengthUnit2.parse(deltaZField.getText());
		delta.z = fDelta == null ? 0d : fDelta.doubleValue();

		return delta;
	}

	public void setStartValues(Vector3 v3)
	{
		startXField.setText(Double.toString(v3.x));
		startYField.setText(Double.toString(v3.y));
		startZField.setText(Double.toString(v3.z));
	}

	public Vector3 getStartValues()
	{
		Vector3 start = new Vector3();

		Double fStart = LengthUnit2.parse(startXField.getText());
		start.x = fStart == null ? 0d : fStart.doubleValue();

		fStart = LengthUnit2.parse(startYField.getText());
		start.y = fStart == null ? 0d : fStart.doubleValue();

		fStart = LengthUnit2.parse(startZField.getText());
		start.z = fStart == null ? 0d : fStart.doubleValue();

		return start;
	}

	public Entity getSourceItem()
	{
		return (Entity) sourceCombo.getSelectedItem();
	}

	public Entity getTargetItem()
	{
		return (Entity) targetCombo.getSelectedItem();
	}

	public void setSourceItem(Entity item)
	{
		sourceCombo.setSelectedItem(item);
	}

	public void setTargetItem(Entity item)
	{
		targetCombo.setSelectedItem(item);
	}

	public LengthUnit2 getFromUnit()
	{
		return (LengthUnit2) fromUnitCombo.getSelectedItem();
	}

	public LengthUnit2 getToUnit()
	{
		return (LengthUnit2) toUnitCombo.getSelectedItem();
	}

	public void setFromUnit(LengthUnit2 item)
	{
		fromUnitCombo.setSelectedItem(item);
	}

	public void setToUnit(LengthUnit2 item)
	{
		toUnitCombo.setSelectedItem(item);
	}

	private Vector3 computeFactors()
	{
		Double fXFactor = LengthUnit2.parse(productField.getText());
		if (fXFactor == null)
			fXFactor = 1d;
		
		Double fYFactor = !componentRadio.isSelected() ?
				fXFactor :
					LengthUnit2.parse(factorYField.getText());
		if (fYFactor == null)
			fYFactor = 1d;

		Double fZFactor = !componentRadio.isSelected() ?
				fXFactor :
					LengthUnit2.parse(factorZField.getText());
		if (fZFactor == null)
			fZFactor = 1d;

		Preferences2 preferences = App.getInstance().getPreferences();
		Vector3 factors = 
				new Vector3(
						fXFactor.doubleValue(),
						fYFactor.doubleValue(),
						fZFactor.doubleValue());
		factors =
				ColorMap.convert(factors, preferences, context);
		factors.x = Math.abs(factors.x);
		factors.y = Math.abs(factors.y);
		factors.z = Math.abs(factors.z);

		return factors;
	}

	ActionListener escapeAction = e -> applyAndDispose();

	@Override
	public boolean acceptsKeyEvent(KeyEvent event)
	{
		return isActive();
	}
}
