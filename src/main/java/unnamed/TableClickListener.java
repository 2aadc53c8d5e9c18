/*
 * Opens row actions on a PlacementFrame's routePointsTable from mouse presses. mousePressed
 * filters by button and by the lock state from WaypointListFrame, finds the pressed cell, and acts
 * by column. Column 0 shows a context menu for the route link keyed by the cell's index, column 1
 * a context menu for the named scene object, and column 2 opens a WaypointListFrame for the named
 * route group.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point3;

class TableClickListener implements MouseListener {

    final PlacementFrame owner;

    TableClickListener(PlacementFrame frame) {
        owner = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point3 point = new Point3(e.getX(), e.getY());
        boolean lock = WaypointListFrame.isUnchecked();
        // Right button always goes on; left goes on only when isUnchecked() is false; any other
        // button stops here.
        switch (e.getButton()) {
        case MouseEvent.BUTTON1:
            if (!lock) {
                break;
            }
            return;
        case MouseEvent.BUTTON3:
            break;
        default:
            return;
        }
        int row = owner.routePointsTable.rowAtPoint(e.getPoint());
        int column = owner.routePointsTable.columnAtPoint(e.getPoint());
        // rowAtPoint gives -1 outside every row, so presses below the last row do nothing; a
        // column of -1 matches none of the cases below.
        if (row < 0) {
            return;
        }
        if (column == 0) {
            // The Integer in column 0 is looked up by its string form, e.g. 3 becomes "3".
            int index = (Integer) owner.routePointsTable.getValueAt(row, column);
            Item4 stage = owner.route.findLink(index + "");
            int x = (int) point.x;
            int y = (int) point.y;
            ContextEvent2 ev = new ContextEvent2(owner.routePointsTable, stage, x, y);
            ContextMenu menu = new ContextMenu(ev);
            menu.show();
            if (lock) {
                return;
            }
        }
        if (column == 1) {
            String name = (String) owner.routePointsTable.getValueAt(row, column);
            Document4 scenery = owner.curSceneObjects.get(name);
            int x = (int) point.x;
            int y = (int) point.y;
            ContextEvent2 ev = new ContextEvent2(owner.routePointsTable, scenery, x, y);
            ContextMenu menu = new ContextMenu(ev);
            menu.show();
            if (lock) {
                return;
            }
        }
        // The group found by name is handed with owner.spaceRef to a new frame, which is shown at
        // once.
        if (column == 2) {
            String name = (String) owner.routePointsTable.getValueAt(row, column);
            Registration group = owner.curSceneRoutes.get(name);
            WaypointListFrame listFrame = new WaypointListFrame(owner.spaceRef, group);
            listFrame.setVisible(true);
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
