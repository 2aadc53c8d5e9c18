/*
 * Passes the min distance slider's raw integer value to the dialog's applyRange, with the flag set
 * to true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class YSliderListener implements ChangeListener {
    final PreferencesDialog2 owner;

    YSliderListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.applyRange(owner.minDistanceSlider.getValue(), true);
    }
}
