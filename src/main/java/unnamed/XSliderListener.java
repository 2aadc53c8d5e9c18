/*
 * Passes the max distance slider's raw integer value to the dialog's applyAltitude, with the flag
 * set to true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class XSliderListener implements ChangeListener {
    final PreferencesDialog2 owner;

    XSliderListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.applyAltitude(owner.maxDistanceSlider.getValue(), true);
    }
}
