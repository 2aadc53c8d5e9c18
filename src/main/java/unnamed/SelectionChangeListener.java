/*
 * Forwards each list selection event to the dialog's onSelectionChanged, including events fired
 * while a selection is still adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final Dialog2 owner;

    SelectionChangeListener(Dialog2 dialog) {
        owner = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        owner.onSelectionChanged();
    }
}
