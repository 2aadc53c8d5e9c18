package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the application out again when a tool frame is resized or shown. */
class ToolFrameComponentListener extends ComponentAdapter {
    final ToolFrame frame;
    final AppContext5 handler;

    ToolFrameComponentListener(ToolFrame frame, AppContext5 handler) {
        this.frame = frame;
        this.handler = handler;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        handler.updateLayout();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        handler.refreshViews();
    }
}
