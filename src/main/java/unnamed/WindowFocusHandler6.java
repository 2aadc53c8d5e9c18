package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the dialog's workspace when the entry link dialog gains or loses the focus. */
class WindowFocusHandler6 implements WindowFocusListener {
    final EntryLinkDialog dialog;

    WindowFocusHandler6(EntryLinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        if (dialog.workspace != null) dialog.workspace.getFocusTracker().focusGained(dialog);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        if (dialog.workspace != null) dialog.workspace.getFocusTracker().focusLost(dialog);
    }
}
