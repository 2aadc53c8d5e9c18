package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Dismisses the licence dialog (as its close button does) when the user closes the window. */
class WindowCloseListener2 extends WindowAdapter {
    final LicenseDialog2 dialog;

    WindowCloseListener2(LicenseDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.dismissDialog();
    }
}
