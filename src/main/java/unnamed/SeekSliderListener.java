/*
 * Seeks the owner's workspace whenever the slider moves, treating the slider value as thousands of
 * units added to the fixed offset vi.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SeekSliderListener implements ChangeListener {
    final ViewTransformFrame owner;

    private final long vi;
    SeekSliderListener(ViewTransformFrame host, long vi) {
        this.owner = host;
        this.vi = vi;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        
        int value = ((JSlider) e.getSource()).getValue();
        // For example, value 3 with vi 500 seeks to 3500; value*1000 is computed in int before it
        // is widened to long.
        owner.workspace.seekTo(0L, value*1000 + vi, null, false);
    }
}
