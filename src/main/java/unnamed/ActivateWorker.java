package unnamed;

import javax.swing.SwingWorker;

/** Activates the loaded licence's key in the background, then refreshes the dialog. */
class ActivateWorker extends SwingWorker<Boolean, Void> {
    final LicenseDialog2 dialog;
    ActivateWorker(LicenseDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground() {
        return dialog.calculateHeight.activateLicense(dialog.calculateHeight.getLicenseKey());
    }

    @Override
    protected void done() {
        dialog.refreshView();
    }
}
