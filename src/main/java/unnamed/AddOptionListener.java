package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds the option chosen in the primary list to the secondary (chosen) list. */
class AddOptionListener implements ActionListener {
    final FieldSet fieldSet;

    AddOptionListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object name = fieldSet.primaryCombo == null ? null : fieldSet.primaryCombo.getSelectedItem();
        if (name == null || fieldSet.secondaryCombo == null || fieldSet.secondaryOptions.containsKey(name)) {
            return;
        }
        Option option = fieldSet.primaryOptions.get(name);
        fieldSet.secondaryOptions.put((String) name, option);
        fieldSet.secondaryCombo.addItem(name);
        fieldSet.secondaryCombo.setSelectedItem(name);
        if (fieldSet.removeButton != null) {
            fieldSet.removeButton.setEnabled(true);
        }
        if (fieldSet.countLabel != null) {
            fieldSet.countLabel.setText(String.valueOf(fieldSet.secondaryOptions.size()));
        }
    }
}
