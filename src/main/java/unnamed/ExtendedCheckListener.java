package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the extended choice and its button while the extended check box is ticked. */
public class ExtendedCheckListener implements ActionListener {

	private final FieldSet fieldSet;

	public ExtendedCheckListener(FieldSet fieldSet) {
		this.fieldSet = fieldSet;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean on = fieldSet.extendedCheck.isSelected();
		fieldSet.extendedCombo.setEnabled(on);
		fieldSet.extendedButton.setEnabled(on && fieldSet.extendedCombo.getSelectedItem() != null);
		if (!on && fieldSet.optionsPanel2 != null) {
			fieldSet.optionsPanel2.setVisible(false);
		}
	}
}
