package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Opens the user guide (help/index.html beside the application) in the browser. */
class ShowHelpAction extends AbstractAction {

	static final String HELP_FILE = "help/index.html";

	final MainFrame7 owner;

	ShowHelpAction(MainFrame7 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File help = new File(HELP_FILE).getAbsoluteFile();
		try {
			if (help.exists() && Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(help.toURI());
				return;
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
		JOptionPane.showMessageDialog(owner, help.getPath(), Localizer.translate("Help"), JOptionPane.INFORMATION_MESSAGE);
	}
}
