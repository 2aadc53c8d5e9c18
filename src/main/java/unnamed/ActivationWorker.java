/*
 * Runs license auto-activation off the event thread, then records the outcome on the owning
 * manager and hides the dialog. doInBackground fetches a license from the owner, activates it with
 * the owner's vendor name and stores it in the license field, which done reads afterwards.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;

import javax.swing.SwingWorker;

class ActivationWorker extends SwingWorker {

    final LicenseManager3 owner;
    License license;
    private final LicenseDialog dialog;

    ActivationWorker(LicenseManager3 owner, LicenseDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected void done() {

        int[] map = LicenseManager2.getOrdinalMapOverride();

        if (license.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) {
            owner.isDomainAllowed(license.getLicenseString());

            if (license.getLicenseText() != null) {
                // Attempts end at 1 only when license text exists and the override map is null;
                // every other completed case sets 3.
                owner.setAttempts((int) 1);
                if (map != null) {
                    owner.setAttempts((int) 3);
                }
            } else {
                owner.setAttempts((int) 3);

            }
        }
        dialog.setVisible(false);
    }

    @Override
    protected License doInBackground() {
        License lisence = owner.fetchLicenseVerbose(true);
        license = LicenseValidator.autoActivate(lisence, owner.vendorName);
        return license;
    }
}
