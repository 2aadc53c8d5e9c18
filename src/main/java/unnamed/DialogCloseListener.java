package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of a document dialog or an edition dialog cancels it. */
class DialogCloseListener extends WindowAdapter {
    final DocumentDialog documentDialog;
    final EdfModeDialog modeDialog;
    /** The edition the mode dialog was opened with. */
    final EdfMode initialMode;

    DialogCloseListener(DocumentDialog dialog) {
        this.documentDialog = dialog;
        this.modeDialog = null;
        this.initialMode = null;
    }

    DialogCloseListener(EdfModeDialog dialog, EdfMode mode) {
        this.documentDialog = null;
        this.modeDialog = dialog;
        this.initialMode = mode;
    }


    @Override
    public void windowClosing(WindowEvent e) {
        if (documentDialog != null) {
            documentDialog.cancel();
        } else {
            modeDialog.cancel();
        }
    }
}
