package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JOptionPane;

/** Opens the project's web page in the browser when its link is clicked, and shows a hand over the link. */
class ProjectLinkListener extends MouseAdapter {
	final ReleaseInfoDialog owner;
	private final String link;

	ProjectLinkListener(ReleaseInfoDialog owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			Desktop.getDesktop().browse(new URI(link));
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
			JOptionPane.showMessageDialog(owner, link);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
