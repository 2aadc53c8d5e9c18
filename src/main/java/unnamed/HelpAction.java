package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Opens the user guide (help/index.html beside the application) in the browser, at the given topic if any. */
public class HelpAction extends AbstractAction {

	static final String HELP_FILE = "help/index.html";

	private final Object owner;
	private final String topic;

	public HelpAction(Object owner) {
		this(owner, "");
	}

	public HelpAction(Object owner, String topic) {
		this.owner = owner;
		this.topic = topic;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File help = new File(HELP_FILE).getAbsoluteFile();
		try {
			if (help.exists() && Desktop.isDesktopSupported()) {
				URI uri = help.toURI();
				if (topic != null && !topic.isEmpty())
					uri = URI.create(uri + "#" + topic);
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
		JOptionPane.showMessageDialog(owner instanceof Component ? (Component) owner : null, help.getPath(),
				Localizer.translate("Help"), JOptionPane.INFORMATION_MESSAGE);
	}
}
