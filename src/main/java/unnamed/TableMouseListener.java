package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** Mouse listener of a table: shows its popup menu on the row under the mouse, or passes the events to its owner. */
class TableMouseListener extends MouseAdapter {
    final JTable table;
    final JPopupMenu menu;
    final MouseListener owner;

    TableMouseListener(JTable table, JPopupMenu menu) {
        this.table = table;
        this.menu = menu;
        this.owner = null;
    }

    TableMouseListener(MouseListener owner) {
        this.table = null;
        this.menu = null;
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner != null) owner.mouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (owner != null) owner.mousePressed(e);
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (owner != null) owner.mouseReleased(e);
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (menu == null || !e.isPopupTrigger()) return;
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
