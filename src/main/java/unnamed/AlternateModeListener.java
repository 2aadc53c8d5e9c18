package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class AlternateModeListener implements ActionListener {

    final FieldSet fieldSet;

    AlternateModeListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        JRadioButton radioButton = (JRadioButton) event.getSource();

        boolean selected = radioButton.isSelected();

        if (fieldSet.extendedCombo != null) {
            fieldSet.extendedCombo.setEnabled(selected);
        }
        if (fieldSet.extendedButton != null) {
            fieldSet.extendedButton.setEnabled(selected);
        }
    }

}
