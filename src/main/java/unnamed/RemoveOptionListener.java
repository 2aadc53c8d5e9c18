package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the option selected in the secondary (chosen) list. */
class RemoveOptionListener implements ActionListener {
    final FieldSet fieldSet;

    RemoveOptionListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object name = fieldSet.secondaryCombo == null ? null : fieldSet.secondaryCombo.getSelectedItem();
        if (name == null) {
            return;
        }
        fieldSet.secondaryOptions.remove(name);
        fieldSet.secondaryCombo.removeItem(name);
        if (fieldSet.removeButton != null) {
            fieldSet.removeButton.setEnabled(fieldSet.secondaryCombo.getItemCount() > 0);
        }
        if (fieldSet.countLabel != null) {
            fieldSet.countLabel.setText(String.valueOf(fieldSet.secondaryOptions.size()));
        }
    }
}
