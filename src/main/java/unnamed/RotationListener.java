/*
 * On any change event the owning dialog pushes its values to the model; the event object is not
 * consulted.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RotationListener implements ChangeListener {
    final PreferencesDialog2 owner;

    RotationListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
