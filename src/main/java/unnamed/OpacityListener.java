/*
 * Calls the owning dialog's pushToModel on each change event, so the model follows the source's
 * current state.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OpacityListener implements ChangeListener {
    final PreferencesDialog2 owner;

    OpacityListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
