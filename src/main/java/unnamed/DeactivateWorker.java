package unnamed;

import javax.swing.SwingWorker;

/** Deactivates the licence in the background, then refreshes the licence dialog. */
class DeactivateWorker extends SwingWorker<Boolean, Void> {
    final LicenseDialog2 dialog;

    DeactivateWorker(LicenseDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground() {
        dialog.calculateHeight.deactivateLicense();
        return dialog.calculateHeight.isDeactivated();
    }

    @Override
    protected void done() {
        dialog.refreshView();
    }
}
