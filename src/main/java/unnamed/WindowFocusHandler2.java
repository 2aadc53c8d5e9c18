/*
 * Passes the options frame's focus changes to the frame's store: losing focus calls onFocusLost
 * and gaining focus calls onFocusGained, each time passing the frame itself.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler2 implements WindowFocusListener {

    final OptionsFrame frame;

    WindowFocusHandler2(OptionsFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        frame.store.onFocusLost(frame);
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        frame.store.onFocusGained(frame);
    }

}
