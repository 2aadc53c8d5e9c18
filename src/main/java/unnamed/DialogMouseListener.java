/*
 * Mouse listener bound to a WaypointListFrame. Only mousePressed has a body: it builds a Point3
 * from the press position and reads WaypointListFrame.isChecked(), then every button reaches the
 * switch's default branch and returns.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point3;

class DialogMouseListener implements MouseListener {

    final WaypointListFrame dialog;

    DialogMouseListener(WaypointListFrame dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point3 point = new Point3(e.getX(), e.getY());
        boolean unlock = WaypointListFrame.isChecked();
        switch (e.getButton()) {
        default:
            return;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
