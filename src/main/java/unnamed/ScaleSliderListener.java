/*
 * Converts the detail slider's integer value to a fraction and passes it to the dialog's
 * applyDistance.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleSliderListener implements ChangeListener {
    final PreferencesDialog2 owner;

    ScaleSliderListener(PreferencesDialog2 dialog2) {
        owner = dialog2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Dividing by 100.0 keeps the fraction: a value of 50 becomes 0.5, where integer division
        // would give 0.
        double scale = owner.detailSlider.getValue() / 100.0;
        owner.applyDistance(scale, true);
    }
}
