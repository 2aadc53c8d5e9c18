/*
 * A Swing panel for editing a palette color, brightness, sharpness and an on/off flag, and for
 * choosing among presets that bundle these values. Each control's listener calls a setter that
 * updates the mutable profile, moves its widget to the new value, can re-select the preset combo,
 * and writes the value to the shared ColorSettings. The updating flag is a shared guard that stops
 * the widget and combo events fired by those setters from calling back into them. Labels, tooltips
 * and layout constraints are taken by index from the strings table that the static initializer
 * fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ColorAdjustPanel extends JPanel
{
	private static final long serialVersionUID = -6616527905946889856L;
	
	private ColorSettings settings;
	/**
	 * Mutable working copy that the setters edit; it is also the first entry of presets, and
	 * toPreset() turns its current values into a value for the combo to match.
	 */
	private ColorPreset profile = new ColorPreset();
	private PresetHistory history = new PresetHistory();
	
	private JButton colorButton;
	private JSlider brightnessSlider;
	private JSlider sharpnessSlider;
	private JCheckBox enabledCheckBox;
	private JComboBox<LevelControl> presetCombo;
	private JColorChooser colorChooser;
	
	/**
	 * Reentrancy guard: setValue, setSelected and setSelectedItem fire listeners that lead back
	 * into the setters, and this flag makes those nested calls return without doing anything.
	 */
	private boolean updating = false;	
	
	public final static int MAX_SHARPNESS = 50;
	public final static double STEP_SCALE = 0.2;
	
	private List<LevelControl> presets = Checks.asList(profile, PresetLevel.SMALL, PresetLevel.MEDIUM, PresetLevel.POWERFUL);
	
	private static final String[] strings;

	// Decodes the encoded string table: two blocks of length-prefixed chunks, each XORed with its own key
	static {
		String[] decoded = new String[30];
		int count = 0;
		String data = "\\3?Gr\023L\016z2G;D\002Gv'Y3J\000V84\0073O\005X8*\0131F\002K3!\bd\013\bL L\033b\016\\3?Gr\022L\017z4Y=T\024\006d1!D%~\021\\9?D p\030M3=L&K?K3#\bd\013\bL L\033b\021|9?D'QL^29^!W\001Z8'\025|9?D'QL\\><D!F\036\0375?D!F\b\002\0322\002d\013\bo$<M;O\t\005\033|><D!FLK>6\013\"Q\003K9'R\"FL\\9?D'Q";
		int dataLength = data.length();
		// Only the first chunk has a fixed length; each later length is read from the character
		// that follows the previous chunk.
		int chunkLength = '&';
		int position = -1;
		int key = 2;
		boolean lastBlock = false;
		while (true) {
			// Starting at -1 makes the first chunk begin at 0; on later passes this steps over the
			// length character.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 33;
						break;
					default:
						mask = 110;
						break;
				}
				// The mask repeats every seven characters and is XORed together with the block key
				// before it is applied to each character.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Slots are filled in order across both blocks, so strings[i] is the i-th chunk
			// decoded.
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
			} else if (lastBlock) {
				break;
			} else {
				// Once the first block is used up, the second block is decoded with key 60, and
				// the loop ends after it.
				data = "U\000\b5\017r>n\035\0375\030u7!\030\037z\030r&x\030\b5\005nre\032\fb\002=%h\034\005\nR\000\fg\034s7r\033W\bZ56H7@\t\\!C\032\004r\004i<d\033\0365\003{ru\000\b5\017r>n\035\037p\b=\"n\001\003a\037\004Z56H\007D\006\fw\000x6\017h\006\036p\030nr1D\032g\rmr0\013C\032\004r\004i<d\033\036/\fb\r\001yL-r2H_5]\021Q\032\002a\003i+q\rMv\003q=t\032W\bh\006\036p\030nr1\035R\000\fg\034s7r\033Mz\n=&i\rMv\003q=t\032Mp\bz7r\016b\r\001yL,r0D\ng\003j*\016b\r\001yL,r3D\ng\003j*\017B\000\002z\037xr`H\016z\000r's\bb\r\001yL-r3\bb\r\001yL-r1\004$\fH0";
				dataLength = data.length();
				chunkLength = '&';
				position = -1;
				key = 60;
				lastBlock = true;
			}
		}
		strings = decoded;
	}
	
	public ColorAdjustPanel(AppContext5 context) {
		this.settings = context.getSettings();
		// The widgets must exist before loadSettings runs, because it and refreshControls write to
		// them.
		this.setLayout(new LayoutBuilder().layoutConstraints(strings[18]).columnConstraints(strings[3]).rowConstraints(strings[16]).build());
		
		add(buildColorPanel());
		add(buildSettingsPanel());
		
		loadSettings();
	}
	
	@SuppressWarnings("serial")
	private JPanel buildColorPanel() {
		// Registered as the OK action of the chooser dialog; Cancel goes to closeListener, which
		// only logs.
		ActionListener applyListener = e -> {
			Color c = colorChooser.getColor();

			if (c != null) {
				setColor(c, true);
			}
		};

		ActionListener closeListener = e -> {
			Log.logger.info(strings[7]);
		};

		JPanel protoColorPanel = new JPanel();
		protoColorPanel.setLayout(new LayoutBuilder().layoutConstraints(strings[22])
				.columnConstraints(strings[1])
				.rowConstraints(strings[9]).build());

		JLabel protoColorLabel = new JLabel(Localizer.translate(strings[21]));
		protoColorLabel.setToolTipText(Localizer.translate(strings[12]));
		protoColorPanel.add(protoColorLabel);

		this.colorChooser = PreferencesDialog2.createColorChooser();

		colorButton = new JButton();
		colorButton.setPreferredSize(new Dimension(60, 25));
		colorButton.setToolTipText(Localizer.translate(strings[11]));
		colorButton.setVisible(true);
		colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
		colorButton.setMargin(new Insets(0, 0, 0, 0));
		colorButton.setFocusPainted(false);
		colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The dialog is modal, so setVisible blocks until OK or Cancel; colorChooser is shared, so
		// it reopens showing the last color picked.
		colorButton.addActionListener(e -> {
			final JDialog dialog = JColorChooser.createDialog(this, Localizer.translate(strings[26]), true,
					colorChooser, applyListener, closeListener);
			dialog.setVisible(true);
		});

		protoColorPanel.add(colorButton);

		return protoColorPanel;
	}
	
	private JPanel buildSettingsPanel() {
		JPanel protoSettingsPanel = new JPanel();
		protoSettingsPanel.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
						Localizer.translate(strings[6]), TitledBorder.LEADING,
						TitledBorder.TOP, null, null));
		protoSettingsPanel.setLayout(new MigLayout("", strings[5], strings[14]));

		JLabel profileLabel = new JLabel(Localizer.translate(strings[10]));
		profileLabel.setHorizontalAlignment(SwingConstants.LEFT);
		protoSettingsPanel.add(profileLabel, strings[28]);

		presetCombo = new JComboBox<>(new DefaultComboBoxModel<LevelControl>(new Vector<>(presets)));
		protoSettingsPanel.add(presetCombo, strings[2]);

		// Argument order is sharpness, brightness as a whole percent, then enabled; for example,
		// brightness 0.5 becomes 50.
		LevelControl initPreset = new ColorPreset(settings.getSharpness(), (int) (settings.getBrightness() * 100),
				settings.isEnabled()).toPreset();
		history.add(initPreset);
		// This runs before the listener is added, so the initial selection does not call
		// applyPreset. JComboBox only changes selection when an equal item is already in the list.
		presetCombo.setSelectedItem(initPreset);
		presetCombo.addActionListener(this::onPresetSelected);

		JLabel opacityLabel = new JLabel(Localizer.translate(strings[19]));
		opacityLabel.setToolTipText(Localizer.translate(strings[15]));
		opacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
		protoSettingsPanel.add(opacityLabel, strings[0]);

		// The range is -100 to 100 percent and matches the scale used by setLevel.
		brightnessSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
		Colors.setLabelFormatter(brightnessSlider, i -> String.format(strings[29], i));

		brightnessSlider.addChangeListener(e -> {
			setLevel(brightnessSlider.getValue(), true);
		});

		protoSettingsPanel.add(brightnessSlider, strings[24]);

		JLabel sharpnessLabel = new JLabel(Localizer.translate(strings[13]));
		protoSettingsPanel.add(sharpnessLabel, strings[27]);

		// The sharpness range is 2 to MAX_SHARPNESS, and the slider starts at 26 until
		// loadSettings or refreshControls sets it.
		sharpnessSlider = new JSlider(JSlider.HORIZONTAL, 2, MAX_SHARPNESS, 26);
		Colors.setLabelFormatter(sharpnessSlider, val -> String.format(strings[8], val));

		sharpnessSlider.addChangeListener(e -> {
			setSharpness(sharpnessSlider.getValue(), true);
		});

		sharpnessSlider.setToolTipText(Localizer.translate(strings[23]));
		protoSettingsPanel.add(sharpnessSlider, strings[25]);

		enabledCheckBox = new JCheckBox(Localizer.translate(strings[17]), settings.isEnabled());

		enabledCheckBox.addActionListener(e -> {
			setEnabled(enabledCheckBox.isSelected(), true);
		});

		protoSettingsPanel.add(enabledCheckBox, strings[20]);

		return protoSettingsPanel;
	}
	
	private void onPresetSelected(ActionEvent e) {
		applyPreset(presetCombo.getItemAt(presetCombo.getSelectedIndex()));
	}
	
	/**
	 * The parameter hides the profile field, so these getters read the chosen preset. Its
	 * getMaxLevel value goes to brightness and its getLevel value goes to sharpness.
	 */
	private void applyPreset(LevelControl profile) {
		if (updating) {
			return;
		}

		setEnabled(profile.isEnabled(), true);
		setLevel(profile.getMaxLevel(), true);
		setSharpness(profile.getLevel(), true);
	}
	
	private void setLevel(int percent, boolean updatePresetCombo) {
		if (!updating) {
			updating = true;

			// This converts a percent to a fraction, so 50 becomes 0.5 and -100 becomes -1.0.
			float scaleLevel = percent / 100.0f;

			profile.setMaxLevel(percent);
			brightnessSlider.setValue(percent);

			if (updatePresetCombo) {
				// If the edited values equal a listed preset, that preset is shown; otherwise the
				// combo keeps its current item. The change event this fires reaches applyPreset,
				// which stops because updating is set.
				presetCombo.setSelectedItem(profile.toPreset());
			}

			settings.setBrightness(scaleLevel, updatePresetCombo);
			updating = false;
		}
	}
	
	private void setStrength(double level, boolean updateCombo) {
		if (!updating) {
			updating = true;
			settings.setStrength(level * STEP_SCALE, updateCombo);
			updating = false;
		}
	}
	
	/**
	 * The button background is set even while updating is true, so loadSettings still paints the
	 * stored color.
	 */
	private void setColor(Color paletteColor, boolean updatePresetCombo) {
		colorButton.setBackground(paletteColor);
		if (!updating) {
			updating = true;
			settings.setPaletteColor(paletteColor, updatePresetCombo);
			updating = false;
		}
	}
	
	public static boolean isAvailable(String[] validExt) {
		return false;
	}
	
	private void setSharpness(double newSharpness, boolean updatePresetCombo) {
		if (!updating) {
			updating = true;

			profile.setLevel((int) newSharpness);
			sharpnessSlider.setValue((int) newSharpness);

			if (updatePresetCombo) {
				presetCombo.setSelectedItem(profile.toPreset());
			}

			settings.setSharpness(newSharpness, updatePresetCombo);
			updating = false;
		}
	}
	
	private void setEnabled(boolean enabled, boolean updatePresetCombo) {
		if (!updating) {
			updating = true;

			profile.setEnabled(enabled);
			enabledCheckBox.setSelected(enabled);

			if (updatePresetCombo) {
				presetCombo.setSelectedItem(profile.toPreset());
			}

			settings.setEnabled(enabled ? 1 : 0, updatePresetCombo);
			updating = false;
		}
	}

	public void loadSettings() {
		try {
			// With updating set, the setSharpness and setEnabled calls below skip their guarded
			// bodies, and refreshControls moves the widgets afterwards.
			updating = true;
			// The stored value is cast and unboxed; a missing or non-Double value throws here, and
			// the catch only logs it.
			double step = (double) (settings.getPreferences().get(strings[4]));
			
			settings.setStrength(step, false);

			setColor(settings.getPaletteColor(), false);
			setSharpness(settings.getSharpness(), false);
			setEnabled(settings.isEnabled(), false);
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		} finally {
			updating = false;
		}
		refreshControls();
	}
	
	private void refreshControls() {
		if (!this.updating) {
			this.updating = true;

	        try {
	        	if (this.brightnessSlider != null) {
	            	// The cast truncates toward zero instead of rounding, unlike the sharpness
	            	// value below, which uses Math.round.
	            	int generation = (int)(this.settings.getBrightness() * 100.0);
	            	this.brightnessSlider.setValue(generation);

	            	Color paletteColor = this.settings.getPaletteColor();
	            	this.colorButton.setBackground(paletteColor);

	            	int sharpness = (int)Math.round((double)this.settings.getSharpness());
	            	this.sharpnessSlider.setValue(sharpness);

	            	boolean s = this.settings.isEnabled();
	            	this.enabledCheckBox.setSelected(s);
	        	}
			} finally {
	    		this.updating = false;
			}
		}
	}
	
	// Maps a 1-based level to a fraction in [0, 1]; the legacy mode uses a quadratic curve
	private double toFraction(int total, int levelNumber) {
		// For total 5 and level 3, the linear result is 0.5 and the legacy curve gives 0.25.
		if (SearchStrategy.defaultRenderMode() == CurveType.LEGACY) {
			double fraction = (double) (levelNumber - 1) / (total - 1);
			double floor = 0.0;
			return floor + fraction * fraction * (1.0 - floor);
		}

		return (double) (levelNumber - 1) / (total - 1);
	}
	
	private int toLevelIndex(int levelCount, double fraction) {
		if (SearchStrategy.defaultRenderMode() == CurveType.LEGACY) {
			double floor = 0.0;
			// This inverts the legacy curve, scaled by levelCount; for fraction 0.25 and 5 levels,
			// sqrt gives 0.5, times 5 is 2.5, truncated to 2, so the result is 3. The clamp keeps
			// the result between 1 and 100.
			return 1 + (int) Checks.clamp(
					Math.sqrt((fraction - floor) / (1.0 - floor)) * levelCount,
					0.0, 99.0);
		}

		// For fraction 0.5 and 5 levels, 1 + 0.5 * 4 gives 3. The checks below keep out-of-range
		// fractions within 1 to levelCount.
		int n = (int) (1.0 + fraction * (levelCount - 1));

		if (n < 1) {
			n = 1;
		}
		if (n > levelCount) {
			n = levelCount;
		}

		return n;
	}
	
}
