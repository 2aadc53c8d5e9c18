package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Choosing the alternate mode turns the extended choice on and shows the extended options. */
class AlternateModeListener implements ActionListener {
    final FieldSet fieldSet;

    AlternateModeListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (fieldSet.extendedCombo != null) {
            fieldSet.extendedCombo.setEnabled(true);
        }
        if (fieldSet.optionsPanel2 != null) {
            fieldSet.optionsPanel2.setVisible(true);
        }
        fieldSet.revalidate();
    }
}
