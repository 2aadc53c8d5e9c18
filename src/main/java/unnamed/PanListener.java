/*
 * Each change event is passed on as a call to pushToModel on the owning dialog; event contents are
 * unused.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanListener implements ChangeListener {
    final PreferencesDialog2 owner;

    PanListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
