/*
 * Each change event makes the owning dialog push its current values to the model; the event itself
 * is ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GammaListener implements ChangeListener {
    final PreferencesDialog2 owner;

    GammaListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
