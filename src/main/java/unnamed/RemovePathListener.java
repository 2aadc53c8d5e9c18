package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/** Removes the last folder from the path field (paths separated by the path separator). */
class RemovePathListener implements ActionListener {
    final FieldSet fieldSet;

    RemovePathListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (fieldSet.pathField == null) {
            return;
        }
        String text = fieldSet.pathField.getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        int idx = text.lastIndexOf(File.pathSeparator);
        fieldSet.pathField.setText(idx < 0 ? "" : text.substring(0, idx));
    }
}
