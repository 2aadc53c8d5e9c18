/*
 * Swing panel that shows one SurveyPoint (its name, description, option code, check state and
 * length unit) and reports user edits to a ThemeController through notifyChanged. Each of the
 * three input controls shares one rule: it notifies only while the updating flag is clear.
 * showDetails sets that flag around every selection it makes itself, so loading a point never
 * echoes back as a change. Label texts and MigLayout constraints come from a table decoded once
 * when the class loads.
 */
package unnamed;

import annotations2.ShapeMarker;

import geometry.Point32;
import geometry.Point33;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MeasurementPanel
		extends JPanel
{
	/**
	 * The decoded label texts and layout constraints.
	 */
	private static final String[] labelTexts;

	/**
	 * The available options.
	 */
	@ShapeMarker
	private final Option[] options;

	/**
	 * The model for the option combo box.
	 */
	@ShapeMarker
	private final ComboBoxModel<Option> choiceModel;

	/**
	 * A flag indicating whether the UI is updated from the model.
	 */
	private boolean updating;

	/**
	 * Built once in the constructor; showDetails only toggles their visibility and sets some
	 * texts, never replaces them.
	 */
	private JLabel headerLabel;
	private JLabel nameLabel;
	private JLabel codeLabel;
	private JLabel descriptionLabel;
	private JLabel altitudeLabel;
	private JComboBox<Option> choiceBox;
	private JCheckBox checkBox;
	private JLabel unitLabel;
	private JComboBox unitBox;

	/**
	 * Called by the action listeners of the option box, the check box and the unit box.
	 */
	private ThemeController listener;

	/**
	 * Linear search that returns the first matching index, so with duplicate codes the earliest
	 * wins; an unknown code falls back to 0, which is the Option.none() entry.
	 */
	private int indexOfCode(long code) {
		 for (int index = 0; index < options.length; index = index + 1) {
		     if (code == options[index].getCode()) {
		         return index;
		     }
		 }
		 return 0;
	}

	/**
	 * A plain flag, not a counter: any call with false clears it, even inside another call that
	 * set it.
	 */
	public void setUpdating(boolean updating) {
		 this.updating = updating == true;
	}

	public boolean isUpdating() {
		 return updating;
	}

	public boolean isBoxSelected() {
		 return checkBox.isSelected();
	}

	/**
	 * Creates a new measurement panel. The panel is initially empty.
	 *
	 * @param listener the listener to notify of changes in the UI
	 */
	public MeasurementPanel(@ShapeMarker final ThemeController listener){
		 updating = false;
		 this.listener = listener;
		 final String[] labels = MeasurementPanel.labelTexts;
		 // Every text and constraint is picked by its index in the decoded table, so these indices
		 // must stay in step with the order of the encoded chunks.
		 this.setLayout(new MigLayout("", labels[10], labels[5]));
		 this.headerLabel = new JLabel(labels[17]);
		 this.add(this.headerLabel, labels[0]);
		 this.nameLabel = new JLabel(labels[9]);
		 this.add(this.nameLabel, labels[14]);
		 this.codeLabel = new JLabel(labels[1]);
		 this.add(this.codeLabel, labels[12]);
		 this.descriptionLabel = new JLabel(labels[11]);
		 this.add(this.descriptionLabel, labels[2]);
		 this.altitudeLabel = new JLabel(labels[6]);
		 this.add(this.altitudeLabel, labels[7]);
		 // The order matters: index 0 is the fallback of both indexOfCode and getSelectedCode, and
		 // the combo model is built from this same array, so combo indices map directly onto it.
		 this.options = new Option[]{ Option.none(), Option.of(new Point32()), Option.of(new Point33()) };
		 this.choiceModel = new DefaultComboBoxModel<>(this.options);
		 this.choiceBox = new JComboBox<>(choiceModel);
		 // Action listeners also fire on setSelectedIndex and setSelected calls made in code,
		 // hence the guard on the updating flag.
		 this.choiceBox.addActionListener(event -> {
		     if (!this.isUpdating()) {
		         this.listener.notifyChanged();
		     }
		 });
		 this.add(this.choiceBox, labels[8]);
		 this.checkBox = new JCheckBox(labels[3]);
		 this.checkBox.addActionListener(event -> {
		     if (!this.isUpdating()) {
		         this.listener.notifyChanged();
		     }
		 });
		 this.add(this.checkBox, labels[16]);
		 this.unitLabel = new JLabel(labels[13]);
		 this.add(this.unitLabel, labels[4]);
		 this.unitBox = new JComboBox();
		 this.unitBox.setModel(new DefaultComboBoxModel(LengthUnit2.values()));
		 // The default unit is selected before the listener is attached, so construction sends no
		 // notification.
		 this.unitBox.setSelectedItem(LengthUnit2.METRE);
		 this.unitBox.addActionListener(event -> {
		     if (!this.isUpdating()) {
		         this.listener.notifyChanged();
		     }
		 });
		 this.add(this.unitBox, labels[15]);
		 // The panel starts with every control hidden until a point is shown.
		 this.showDetails(null);
	}

	/**
	 * Returns the code of the selected option.
	 *
	 * @return the selected option code
	 */
	public long getSelectedCode(){
		 int idx = this.choiceBox.getSelectedIndex();
		 // getSelectedIndex gives -1 when nothing is selected; that case reads the first option.
		 if (idx == -1) {
		     idx = 0;
		 }
		 return this.options[idx].getCode();
	}

	/**
	 * Returns the selected length unit.
	 *
	 * @return the selected length unit
	 */
	public LengthUnit2 getSelectedUnit(){
		 return (LengthUnit2)this.unitBox.getSelectedItem();
	}

	/** A surveyed point as the panel shows it: its name, code, description, document, check state and unit. */
	public interface SurveyPoint {
		String getName(boolean withExtension);
		String getDescription();
		DocumentInfo getDocumentInfo();
		long getCode();
		boolean isChecked();
		LengthUnit2 getUnit();
	}

	/**
	 * Shows the details of a measurement.
	 *
	 * @param model the measurement to show, or {@code null} to show nothing
	 */
	public void showDetails(final SurveyPoint model){
		 // While the flag is set the call is ignored, so a point cannot be loaded in the middle of
		 // another load.
		 if (isUpdating()) {
		     return;
		 }
		 if (model == null) {
		     this.headerLabel.setVisible(false);
		     this.nameLabel.setVisible(false);
		     this.codeLabel.setVisible(false);
		     this.descriptionLabel.setVisible(false);
		     this.altitudeLabel.setVisible(false);
		     this.choiceBox.setVisible(false);
		     this.checkBox.setVisible(false);
		     this.unitLabel.setVisible(false);
		     this.unitBox.setVisible(false);
		 }
		 else {
		     // A null name or description is shown as an empty label.
		     final String name = model.getName(false);
		     this.headerLabel.setVisible(true);
		     this.nameLabel.setVisible(true);
		     this.nameLabel.setText(name != null ? name : "");
		     this.codeLabel.setVisible(true);
		     this.descriptionLabel.setVisible(true);
		     this.descriptionLabel.setText(model.getDescription() != null ? model.getDescription() : "");
		     final DocumentInfo documentInfo = model.getDocumentInfo();
		     // Without document info the option box, check box and unit controls are hidden, but
		     // the header, name, code and description labels stay visible.
		     final boolean isStop = documentInfo == null;
		     this.altitudeLabel.setVisible(isStop == false);
		     this.choiceBox.setVisible(isStop == false);
		     // Each programmatic selection is wrapped in set and clear of the flag, so its
		     // listener skips notifyChanged.
		     setUpdating(true);
		     this.choiceBox.setSelectedIndex(indexOfCode(model.getCode()));
		     setUpdating(false);
		     this.checkBox.setVisible(isStop == false);
		     this.checkBox.setEnabled(true);
		     setUpdating(true);
		     this.checkBox.setSelected(model.isChecked() == true);
		     setUpdating(false);
		     this.unitLabel.setVisible(isStop == false);
		     this.unitBox.setVisible(isStop == false);
		     this.checkBox.setEnabled(true);
		     setUpdating(true);
		     this.unitBox.setSelectedItem(model.getUnit());
		     setUpdating(false);
		 }
	}

	// Decodes the string constants in two passes with different keys.
	static {
		 // Both passes together must yield exactly 18 chunks, or count runs past the array.
		 final String[] keys = new String[18];
		 int count = 0;
		 String data = "xX*8$\026J+\004XR\"1\fxX*8$\026J(\035tt5\007XU#7oC\016\bxX*8$\026J-\016@`\035\t_{1Ff\033\017Y}7\nIX 1vC\004xX|\bxX*8$\026J/";
		 int dataLength = "xX*8$\026J+\004XR\"1\fxX*8$\026J(\035tt5\007XU#7oC\016\bxX*8$\026J-\016@`\035\t_{1Ff\033\017Y}7\nIX 1vC\004xX|\bxX*8$\026J/".length();
		 char chunkLength = '\b';
		 // Layout of the data: the first chunk has the starting chunkLength, and each later chunk
		 // is preceded by one char that gives its length. With the first length of 8, the chunk is
		 // chars 0 to 7, char 8 is read as the next length, and position++ then starts the next
		 // chunk at 9.
		 int position = -1;
		 int key = 28;
		 boolean lastPart = false;
		 while (true) {
		     position++;
		     final char[] chars = data.substring(position, position + chunkLength).toCharArray();
		     int index = 0;
		     do {
		         final int salt;
		         switch (index % 7) {
		             case 0:
		                 salt = 7;
		                 break;
		             case 1:
		                 salt = 33;
		                 break;
		             case 2:
		                 salt = 90;
		                 break;
		             case 3:
		                 salt = 72;
		                 break;
		             case 4:
		                 salt = 24;
		                 break;
		             case 5:
		                 salt = 58;
		                 break;
		             default:
		                 salt = 118;
		                 break;
		         }
		         // Each char is XORed with key ^ salt, and the salt cycles through seven values by
		         // index mod 7.
		         chars[index] = (char) (chars[index] ^ (key ^ salt));
		         index++;
		     } while (index < chars.length);
		     keys[count++] = new String(chars).intern();
		     position += chunkLength;
		     if (position < dataLength) {
		         chunkLength = data.charAt(position);
		         continue;
		     }
		     // Once the first string is used up, the loop reloads with the second string and key
		     // 74; lastPart ends the loop after that pass.
		     if (lastPart) {
		         break;
		     }
		     data = ".\016|nrA\034y\004\003\n}g\b\0266Ke \037K\020\013\t\016ca \031L9\002\u007fl\f.\016|nr@\034\u007fK\"\"c\005\030\005yvh\f.\016|nr@\034|K\"\"c\016.\016|nrA\034{Gwp=\007D\f.\016|nr@\034xK\"\"c\013\000\016qq'\002Y \016~v";
		     dataLength = ".\016|nrA\034y\004\003\n}g\b\0266Ke \037K\020\013\t\016ca \031L9\002\u007fl\f.\016|nr@\034\u007fK\"\"c\005\030\005yvh\f.\016|nr@\034|K\"\"c\016.\016|nrA\034{Gwp=\007D\f.\016|nr@\034xK\"\"c\013\000\016qq'\002Y \016~v".length();
		     chunkLength = '\b';
		     position = -1;
		     key = 74;
		     lastPart = true;
		 }
		 labelTexts = keys;
	}
}
