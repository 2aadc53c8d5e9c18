package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Repaints the recording dialog when it gains or loses the focus, so its controls show the current state. */
class WindowFocusHandler implements WindowFocusListener {
    final RecordingDialog owner;

    WindowFocusHandler(RecordingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.repaint();
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.repaint();
    }
}
