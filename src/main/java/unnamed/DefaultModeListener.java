package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class DefaultModeListener implements ActionListener {

    final FieldSet fieldSet;

    DefaultModeListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        JRadioButton radioButton = (JRadioButton) event.getSource();

        boolean selected = radioButton.isSelected();

        boolean notSelected = !selected;

        if (fieldSet.extendedCombo != null) {
            fieldSet.extendedCombo.setEnabled(notSelected);
        }
        if (fieldSet.extendedButton != null) {
            fieldSet.extendedButton.setEnabled(notSelected);
        }
    }

}
