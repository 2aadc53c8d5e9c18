/*
 * Keeps the given frame registered with the workspace's tracker while it has focus, registering it
 * when focus arrives and unregistering it when focus leaves.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler8 implements WindowFocusListener {
    final PlacementFrame window;
    private final Workspace manager;

    WindowFocusHandler8(PlacementFrame window, Workspace manager) {
        this.window = window;
        this.manager = manager;
    }

    @Override
    public void windowLostFocus(WindowEvent evt) {
        manager.getTracker().unregister(window);
    }

    @Override
    public void windowGainedFocus(WindowEvent evt) {
        manager.getTracker().register(window);
    }
}
