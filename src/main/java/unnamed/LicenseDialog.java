package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Shows the state of the licence: a wait dialog while a licence is being activated, or the licence details. */
public class LicenseDialog extends JDialog {

    /** Modal wait dialog, hidden by the activation worker when it is done. */
    public LicenseDialog(Frame owner, boolean modal) {
        super(owner, Localizer.translate("License"), modal);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(Localizer.translate("Checking license...")), BorderLayout.NORTH);
        JProgressBar progress = new JProgressBar();
        progress.setIndeterminate(true);
        panel.add(progress, BorderLayout.CENTER);
        setContentPane(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Details of the licence held by the manager and whether each feature is licensed. */
    public LicenseDialog(Frame owner, LicenseManager2 manager, String[] features) {
        super(owner, Localizer.translate("License"), true);
        JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        boolean licensed = manager != null && manager.isActivated();
        addRow(panel, "Status", licensed ? manager.getLicenseDescription() : Localizer.translate("No valid license"));
        if (licensed) {
            addRow(panel, "Licensed to", manager.getLicensedTo());
            addRow(panel, "Name", manager.getLicenseField(LicenseField.USER_NAME));
            addRow(panel, "E-mail", manager.getLicenseField(LicenseField.USER_MAIL));
            addRow(panel, "Company", manager.getLicenseField(LicenseField.USER_COMPANY));
            addRow(panel, "Expires", manager.getExpiryDateText());
        }
        if (features != null) {
            for (String feature : features) {
                if (feature != null) {
                    boolean enabled = licensed && manager.checkCryptlexValue(feature, 1);
                    addRow(panel, feature, Localizer.translate(enabled ? "Licensed" : "Not licensed"));
                }
            }
        }
        setContentPane(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel panel, String label, String value) {
        panel.add(new JLabel(Localizer.translate(label)));
        panel.add(new JLabel(value == null ? "" : value));
    }
}
