package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

import javax.swing.SwingWorker;

/** Checks a given licence key for the owner's product while the wait dialog shows. */
class KeyLicenseWorker extends SwingWorker<License, Integer> {

    final LicenseManager3 owner;
    private final LicenseDialog dialog;
    private final String licenseKey;

    KeyLicenseWorker(LicenseManager3 owner, LicenseDialog dialog, String licenseKey) {
        this.owner = owner;
        this.dialog = dialog;
        this.licenseKey = licenseKey;
    }

    @Override
    protected License doInBackground() {
        if (licenseKey == null || licenseKey.trim().isEmpty()) {
            return null;
        }
        owner.setKey(licenseKey.trim());
        return LicenseValidator.validate(owner.getKey(), owner.product.publicKey, owner.product.productId,
                owner.product.edition, owner.product.version, LicenseManager3.currentDate, owner.product.releaseDate);
    }

    @Override
    protected void done() {
        dialog.setVisible(false);
    }
}
