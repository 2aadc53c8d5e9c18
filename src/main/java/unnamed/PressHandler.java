/*
 * Any mouse press on the listened component hides the tray's detail panel, but only while one is
 * present.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressHandler extends MouseAdapter {
	final NotificationTray owner;

	PressHandler(NotificationTray tray) {
		this.owner = tray;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if(owner.detailPanel!=null) {
			owner.hideDetail();
		}
	}
}
