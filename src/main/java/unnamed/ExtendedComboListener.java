package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the extended button once an extended choice is made. */
public class ExtendedComboListener implements ActionListener {

	private final FieldSet fieldSet;

	public ExtendedComboListener(FieldSet fieldSet) {
		this.fieldSet = fieldSet;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		fieldSet.extendedButton.setEnabled(fieldSet.extendedCombo.isEnabled() && fieldSet.extendedCombo.getSelectedItem() != null);
	}
}
