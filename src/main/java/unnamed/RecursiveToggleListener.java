package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;

/** Enables the folder row (add / remove path buttons) while the recursive check box is selected. */
class RecursiveToggleListener implements ActionListener {
    final FieldSet fieldSet;
    final JPanel row;

    RecursiveToggleListener(FieldSet fieldSet, JPanel row) {
        this.fieldSet = fieldSet;
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComponentUtil.setTreeEnabled(row, fieldSet.recursiveCheck.isSelected());
    }
}
