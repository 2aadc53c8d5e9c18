package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the preferences when the zoom slider moves. */
class ZoomSliderListener implements ChangeListener {
    final PreferencesDialog2 owner;

    ZoomSliderListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.pushToModel();
    }
}
