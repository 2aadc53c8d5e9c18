/*
 * Reports a WaypointListFrame's focus changes to the Workspace focus tracker: gaining focus calls
 * focusGained and losing it calls focusLost, each passing the dialog itself.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler4 implements WindowFocusListener {

    final WaypointListFrame dialog;

    private final Workspace model;

    WindowFocusHandler4(WaypointListFrame dialog, Workspace model) {
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void windowLostFocus(WindowEvent windowEvent) {
        model.getFocusTracker().focusLost(dialog);
    }

    @Override
    public void windowGainedFocus(WindowEvent windowEvent) {
        model.getFocusTracker().focusGained(dialog);
    }
}
