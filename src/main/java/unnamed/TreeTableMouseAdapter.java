package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * In the events dialog of a record: a click on an event's check box adds the record to that event or takes it out.
 */
class TreeTableMouseAdapter extends MouseAdapter {
    final EventTreeTable owner;
    final JXTreeTable table;
    final EventRecord record;
    final Workspace workspace;
    final EventDialog dialog;

    TreeTableMouseAdapter(EventTreeTable owner, JXTreeTable table, EventRecord record, Workspace workspace,
            EventDialog dialog) {
        this.owner = owner;
        this.table = table;
        this.record = record;
        this.workspace = workspace;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only clicks in column 1, on a row whose node holds a CalendarEvent, act; all other
        // clicks return unchanged.
        int column = table.columnAtPoint(e.getPoint());
        TreePath path = table.getPathForLocation(e.getX(), e.getY());
        if (column != 1 || path == null || !(path.getLastPathComponent() instanceof TreeNode node)
                || !(node.getValue() instanceof CalendarEvent event)) {
            return;
        }
        // The node's expanded flag holds the check box state and flips on each click.
        boolean checked = !node.getExpanded();
        node.setExpanded(checked);
        if (checked) {
            // The contains check keeps the record at most once in the event's list.
            if (!event.getRecords().contains(record)) event.getRecords().add(record);
        } else {
            event.getRecords().remove(record);
        }
        // Repaints so the check box shows the new state at once.
        table.repaint();
    }
}
