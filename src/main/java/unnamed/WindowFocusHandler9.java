/*
 * When the window gains focus, refreshes the content view if content exists, then the window
 * state; losing focus does nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler9 implements WindowFocusListener {
    final AppWindow owner;

    WindowFocusHandler9(AppWindow window) {
        owner = window;
    }

    @Override
    public void windowGainedFocus(WindowEvent windowEvent) {
        // Without this check a window with no content would throw here and skip refreshState.
        if (owner.content != null) owner.content.getView().refresh();
        owner.refreshState();
    }

    @Override
    public void windowLostFocus(WindowEvent windowEvent) {
    }
}
