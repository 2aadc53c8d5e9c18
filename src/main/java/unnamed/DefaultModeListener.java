package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Choosing the default mode turns the extended choice off and hides the extended options. */
class DefaultModeListener implements ActionListener {
    final FieldSet fieldSet;

    DefaultModeListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (fieldSet.extendedCombo != null) {
            fieldSet.extendedCombo.setEnabled(false);
        }
        if (fieldSet.optionsPanel2 != null) {
            fieldSet.optionsPanel2.setVisible(false);
        }
        fieldSet.revalidate();
    }
}
