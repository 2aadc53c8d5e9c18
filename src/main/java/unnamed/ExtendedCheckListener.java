package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ExtendedCheckListener implements ActionListener {

    final FieldSet fieldSet;

    ExtendedCheckListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        JCheckBox checkBox = (JCheckBox) event.getSource();

        boolean selected = checkBox.isSelected();

        fieldSet.statusLabel.setVisible(selected);
        fieldSet.statusLabel.setEnabled(selected);
        fieldSet.primaryCombo.setVisible(selected);
        fieldSet.primaryCombo.setEnabled(selected);
        fieldSet.addButton.setVisible(selected);
        fieldSet.addButton.setEnabled(selected);
        fieldSet.countLabel.setVisible(selected);
        fieldSet.countLabel.setEnabled(selected);
        fieldSet.secondaryCombo.setVisible(selected);
        fieldSet.secondaryCombo.setEnabled(selected);
        fieldSet.removeButton.setVisible(selected);
        fieldSet.removeButton.setEnabled(selected);
    }

}
