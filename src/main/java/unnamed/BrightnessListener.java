/*
 * Forwards each change event from its source to the owning dialog, which then pushes its current
 * values to the model.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BrightnessListener implements ChangeListener {
    final PreferencesDialog2 owner;

    BrightnessListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
