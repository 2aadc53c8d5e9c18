package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/** Asks the user for a licence key while the wait dialog shows, and checks the key for the owner's product. */
class LicensePromptWorker extends SwingWorker<License, Integer> {

    final LicenseManager3 owner;
    private final LicenseDialog dialog;

    LicensePromptWorker(LicenseManager3 owner, LicenseDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected License doInBackground() throws InterruptedException, InvocationTargetException {
        String[] key = new String[1];
        SwingUtilities.invokeAndWait(() -> key[0] = JOptionPane.showInputDialog(dialog, Localizer.translate("License key")));
        if (key[0] == null || key[0].trim().isEmpty()) {
            return null;
        }
        owner.setKey(key[0].trim());
        owner.savedLicense = owner.getKey();
        return LicenseValidator.validate(owner.getKey(), owner.product.publicKey, owner.product.productId,
                owner.product.edition, owner.product.version, LicenseManager3.currentDate, owner.product.releaseDate);
    }

    @Override
    protected void done() {
        dialog.setVisible(false);
    }
}
