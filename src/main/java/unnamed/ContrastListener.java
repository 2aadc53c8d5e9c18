/*
 * Reacts to each change event by calling pushToModel on the owning dialog, without reading the
 * event's details.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContrastListener implements ChangeListener {
    final PreferencesDialog2 owner;

    ContrastListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
