package unnamed;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The manual (offline) activation or deactivation of a Cryptlex licence: shows the request the client generated for
 * this computer, to copy to the licence portal, which a button opens.
 */
public class CryptlexActivationDialog extends BugReportDialog {


	public CryptlexActivationDialog(JDialog owner, boolean activating, String host, String hardwareId,
			LicenseManager2 lm) {
		super(owner, activating, host, hardwareId, lm);
	}

	@Override
	protected void addOptions(boolean activating, LicenseManager2 lm) {
		String request = lm.getRequestString(activating);
		JTextArea requestArea = new JTextArea(request == null ? "" : request, 6, 50);
		requestArea.setEditable(false);
		requestArea.setLineWrap(true);
		contentPanel.add(new JScrollPane(requestArea), "span, grow, wrap");

		URL url = lm.getUrl(activating);
		if (url != null) {
			JButton portalButton = new JButton(url.getHost());
			portalButton.addActionListener(e -> copyAndBrowse(url, requestArea.getText()));
			contentPanel.add(portalButton, "wrap");
		}
	}
}
