package unnamed;

import annotations2.ShapeMarker;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * A panel showing the quality settings, with buttons to save them or to restore the defaults.
 */
public class SettingsPanel2
	extends JPanel
	{
	private static final long serialVersionUID = 1L;

	/**
	 * The decoded string constants of this panel.
	 */
	private static final String[] labelTexts3;

	/**
	 * The context to use for settings updates
	 */
	@ShapeMarker
	protected final AppContext5 context;

	/**
	 * The quality level slider
	 */
	private SliderField qualityBox;

	/**
	 * The detail level slider
	 */
	private SliderField detailBox;

	/**
	 * The width spinner
	 */
	private SliderField widthSpinner;

	/**
	 * The height spinner
	 */
	private SliderField heightSpinner;

	/**
	 * The object scale spinner
	 */
	private SliderField scaleSpinner;

	/**
	 * The button to save the current settings.
	 */
	private JButton saveButton;

	/**
	 * The button to go back to the default settings.
	 */
	private JButton defaultsButton;

	/**
	 * The settings that are currently shown.
	 */
	/*package*/ QualitySettings currentSettings;

	/**
	 * The settings to save into the file
	 */
	/*package*/ QualitySettings savedSettings;

	/**
	 * The saved settings, as the changes of the shown ones are pending against them (the same object).
	 */
	/*package*/ QualitySettings pendingSettings;

	/**
	 * Creates a new settings panel.
	 *
	 * @param context the context to use for updates
	 */
	public SettingsPanel2(@ShapeMarker final AppContext5 context){
		 this.context = Objects.requireNonNull(context);
		 this.buildUi();
	}

	/**
	 * Builds the UI of this component, depending on whether the settings are locked or not.
	 */
	public final JPanel buildUi(){
		 final File settingsFile = this.context.getProject().getDataDirectory().resolve(SettingsPanel2.labelTexts3[11]).toFile();
		 this.savedSettings = QualitySettings.detectSettings();
		 this.pendingSettings = this.savedSettings;
		 this.currentSettings = QualitySettings.detectSettings();
		 String[] levelLabels = new String[] { QualityLevel.NONE.getLabel().toString(), QualityLevel.MEDIUM.getLabel().toString(), QualityLevel.HIGH.getLabel().toString() };
		 if (QualitySettings.fallbackLevel.ordinal() < QualityLevel.HIGH.ordinal()) {
		     levelLabels = Arrays.copyOfRange(levelLabels, 0, QualitySettings.fallbackLevel.ordinal() + 1);
		 }
		 this.qualityBox = new SliderField(Localizer.translate(SettingsPanel2.labelTexts3[1]), levelLabels, this.savedSettings.getLevel().ordinal());
		 String[] detailLabels = new String[] { Localizer.translate(SettingsPanel2.labelTexts3[0]), Localizer.translate(SettingsPanel2.labelTexts3[15]), Localizer.translate(SettingsPanel2.labelTexts3[5]) };
		 if (QualitySettings.fallbackQuality.ordinal() < DetailLevel.MEDIUM.ordinal()) {
		     detailLabels = Arrays.copyOfRange(detailLabels, 0, QualitySettings.fallbackQuality.ordinal() + 1);
		 }
		 this.detailBox = new SliderField(Localizer.translate(SettingsPanel2.labelTexts3[10]), detailLabels, this.savedSettings.getQuality().ordinal());
		 this.widthSpinner = new SliderField(Localizer.translate(SettingsPanel2.labelTexts3[4]), 1, Settings3.minimum, ScreenSize.getSize(false));
		 this.heightSpinner = new SliderField(Localizer.translate(SettingsPanel2.labelTexts3[12]), 1, Settings3.minimum, ScreenSize.getSize(true));
		 this.scaleSpinner = new SliderField(Localizer.translate(SettingsPanel2.labelTexts3[8]), 1, 15, 15);
		 final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
		 this.widthSpinner.setEnabled(this.detailBox.getValue() > 1);
		 this.heightSpinner.setEnabled(this.detailBox.getValue() > 0);
		 this.saveButton = new JButton(Messages.format(SettingsPanel2.labelTexts3[7], new Object[0]));
		 this.saveButton.setToolTipText(SettingsPanel2.labelTexts3[14]);
		 this.defaultsButton = new JButton(Messages.format(SettingsPanel2.labelTexts3[13], new Object[0]));
		 this.defaultsButton.setToolTipText(SettingsPanel2.labelTexts3[2]);
		 final ActionListener actionListener = event -> {
		     if (!atomicBoolean.get()) {
		         this.currentSettings.setAll(QualityLevel.fromOrdinal(this.qualityBox.getValue()), DetailLevel.fromOrdinal(this.detailBox.getValue()), false, this.widthSpinner.getValue(), this.heightSpinner.getValue());
		         final Integer value = this.detailBox.getValue();
		         this.widthSpinner.setEnabled(value > 0);
		         this.heightSpinner.setEnabled(value > 1);
		         boolean b = false;
		         if (event.getSource() == this.widthSpinner) {
		             b = true;
		             ScreenSize.setSize(false, this.widthSpinner.getValue());
		         }
		         if (event.getSource() == this.heightSpinner) {
		             b = true;
		             ScreenSize.setSize(true, this.heightSpinner.getValue());
		         }
		         if (event.getSource() == this.scaleSpinner) {
		             final Iterator iterator = this.getDocument().getViews(ViewType.VIEW3D).iterator();
		             while (iterator.hasNext()) {
		                 final AudioDevice view = (AudioDevice)iterator.next();
		                 view.setScale(this.scaleSpinner.getValue());
		                 view.setDirty(false);
		             }
		         }
		         if (b) {
		             final Runnable tmp = this.getDocument()::refresh;
		             this.getDocument().refresh();
		             // refresh once more after the resize has settled
		             final Timer timer = new Timer(2000, timerEvent -> tmp.run());
		             timer.setRepeats(false);
		             timer.start();
		         }
		         this.applySettings(this.currentSettings);
		         this.saveButton.setEnabled(this.canSave() == true);
		     }
		 };
		 this.qualityBox.addActionListener(actionListener);
		 this.detailBox.addActionListener(actionListener);
		 this.widthSpinner.addActionListener(actionListener);
		 this.heightSpinner.addActionListener(actionListener);
		 this.scaleSpinner.addActionListener(actionListener);
		 this.saveButton.addActionListener(event -> {
		     this.savedSettings.copyFrom(this.currentSettings);
		     this.writeSettings(this.savedSettings, settingsFile);
		     return;
		 });
		 this.defaultsButton.addActionListener(event -> {
		     QualitySettings defaults = QualitySettings.getSavedSettings();
		     this.savedSettings.copyFrom(defaults);
		     this.currentSettings.copyFrom(defaults);
		     this.applySettings(this.currentSettings);
		     this.writeSettings(this.savedSettings, settingsFile);
		     try {
		         atomicBoolean.set(true == true);
		         this.detailBox.setSliderValue(this.savedSettings.getQuality().ordinal());
		         this.qualityBox.setSliderValue(this.savedSettings.getLevel().ordinal());
		         this.widthSpinner.setValue(this.savedSettings.width);
		         this.heightSpinner.setSliderValue(this.savedSettings.height);
		     }
		     finally {
		         atomicBoolean.set(false);
		     }
		 });
		 this.setLayout(new MigLayout(SettingsPanel2.labelTexts3[9], SettingsPanel2.labelTexts3[3], ""));
		 if (QualitySettings.isLocked() == false) {
		     this.add(this.qualityBox);
		     this.add(this.detailBox);
		     this.add(this.widthSpinner);
		     this.add(this.heightSpinner);
		     this.add(this.saveButton);
		     this.add(this.defaultsButton);
		     this.saveButton.setEnabled(this.canSave() == true);
		     this.addComponentListener(new HiddenConfirmListener(this));
		     return this;
		 }
		 this.setEnabled(false);
		 this.add(new JLabel(SettingsPanel2.labelTexts3[16]));
		 return this;
	}

	/**
	 * Checks whether the settings can be saved.
	 *
	 * @return {@code true} if the settings can be saved
	 */
	private boolean canSave(){
		 return true;
	}

	/**
	 * Does the layout of the component. This lays out the sub components of this panel.
	 */
	@Override
	public void doLayout(){
		 this.detailBox.doLayout();
		 this.qualityBox.doLayout();
		 this.widthSpinner.doLayout();
		 this.heightSpinner.doLayout();
		 this.scaleSpinner.doLayout();
		 super.doLayout();
	}

	/**
	 * Returns the currently edited document.
	 *
	 * @return the edited document
	 */
	@ShapeMarker
	private AppContext3 getDocument(){
		 return this.context.getWindowManager();
	}

	/**
	 * Writes the settings to the given file. Write errors are only logged.
	 *
	 * @param settings the settings to write
	 * @param file the file to which to write
	 */
	private void writeSettings(final QualitySettings settings, final File file){
		 try (PrintWriter printWriter = new PrintWriter(file)) {
		     settings.writeSettings(printWriter);
		 }
		 catch (final IOException ex) {
		     Log.logger.debug(SettingsPanel2.labelTexts3[6]);
		     Log.logger.debug(Log.describe(ex));
		 }
	}

	/**
	 * Applies the given settings.
	 *
	 * @param qualitySettings the settings to apply
	 */
	private void applySettings(final QualitySettings qualitySettings){
		 qualitySettings.apply(true);
		 final Iterator iterator = this.getDocument().getAudioDevices().iterator();
		 while (iterator.hasNext()) {
		     ((AudioDevice)iterator.next()).setModified(true);
		 }
	}

	// Decodes the string constants in two passes with different keys.
	static {
		 final String[] array = new String[17];
		 int count = 0;
		 String data = "pks\007mqe\025]\\@\034naw\r[Z\\\034pl\034\024L\\Zeq\025@\bJYpp\020ZOJ\006gcv\026Cu\005km`\r\\\004tmc\021";
		 int dataLength = "pks\007mqe\025]\\@\034naw\r[Z\\\034pl\034\024L\\Zeq\025@\bJYpp\020ZOJ\006gcv\026Cu\005km`\r\\\004tmc\021".length();
		 char chunkLength = '\u0003';
		 int position = -1;
		 int key = 67;
		 boolean lastPart = false;
		 while (true) {
		     position++;
		     final char[] chars = data.substring(position, position + chunkLength).toCharArray();
		     int index = 0;
		     do {
		         final int salt;
		         switch (index % 7) {
		             case 0:
		                 salt = 127;
		                 break;
		             case 1:
		                 salt = 71;
		                 break;
		             case 2:
		                 salt = 71;
		                 break;
		             case 3:
		                 salt = 58;
		                 break;
		             case 4:
		                 salt = 119;
		                 break;
		             case 5:
		                 salt = 107;
		                 break;
		             default:
		                 salt = 122;
		                 break;
		         }
		         chars[index] = (char) (chars[index] ^ (key ^ salt));
		         index++;
		     } while (index < chars.length);
		     array[count++] = new String(chars).intern();
		     position += chunkLength;
		     if (position < dataLength) {
		         chunkLength = data.charAt(position);
		         continue;
		     }
		     if (lastPart) {
		         break;
		     }
		     data = "PD^:\u007f'x|_\013%zqs3_C3;vcrGB\"b'ev__?u`e3MB:~\004@J]3\005@HJ:~\006dYJ&;6\006WN_7rk\013b^J:rso=HM1\006[NB1ss\bWNM7nkb`\031@J]3;s~v\013H#ius}_\013%~sbzEL%\006^NO?nj\037GCNvjrw\u007fB_/;tsg_B8|t6rYNvwhuxNO";
		     dataLength = "PD^:\u007f'x|_\013%zqs3_C3;vcrGB\"b'ev__?u`e3MB:~\004@J]3\005@HJ:~\006dYJ&;6\006WN_7rk\013b^J:rso=HM1\006[NB1ss\bWNM7nkb`\031@J]3;s~v\013H#ius}_\013%~sbzEL%\006^NO?nj\037GCNvjrw\u007fB_/;tsg_B8|t6rYNvwhuxNO".length();
		     chunkLength = '(';
		     position = -1;
		     key = 108;
		     lastPart = true;
		 }
		 labelTexts3 = array;
	}
}
