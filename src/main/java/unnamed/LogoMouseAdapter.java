package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse handling of the logo of a point-of-view panel: a click shows or hides the panel's overview (designer) panel. */
class LogoMouseAdapter extends MouseAdapter {
	final PovPanel owner;
	final PovPanel panel;
	final AppContext3 appContext;

	LogoMouseAdapter(PovPanel owner, PovPanel panel, AppContext3 appContext) {
		this.owner = owner;
		this.panel = panel;
		this.appContext = appContext;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		DesignerPanel designer = panel.getDesigner();
		if (designer == null || appContext == null) {
			return;
		}
		designer.setVisible(!designer.isVisible());
		panel.scheduleRepaint();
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
