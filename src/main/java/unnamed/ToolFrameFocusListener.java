package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Repaints a tool frame's views when it gains the focus. */
class ToolFrameFocusListener extends WindowAdapter {
    final ToolFrame frame;

    ToolFrameFocusListener(ToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        if (frame.handler != null) {
            frame.handler.refreshViews();
        }
        frame.repaint();
    }
}
