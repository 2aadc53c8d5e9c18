package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refreshes its owner: recomputes the space estimate of a copy frame, or reloads the rows of a field set. */
class RefreshListener implements ActionListener {
    final MainFrame2 frame;
    final FieldSet fieldSet;

    RefreshListener(MainFrame2 frame) {
        this.frame = frame;
        this.fieldSet = null;
    }

    RefreshListener(FieldSet fieldSet) {
        this.frame = null;
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame != null) {
            frame.updateSpaceEstimate();
        } else if (fieldSet != null && fieldSet.tableModel != null) {
            fieldSet.tableModel.setRowCount(0);
            fieldSet.loadRows();
        }
    }
}
