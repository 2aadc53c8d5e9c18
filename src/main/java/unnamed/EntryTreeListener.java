package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** Assigns an item to the event record double-clicked in the events dialog, and closes the dialog. */
public class EntryTreeListener extends MouseAdapter {

	private final JXTreeTable treeTable;
	private final Object item;
	private final Workspace workspace;
	private EventRecord current;
	private final EventDialog dialog;

	public EntryTreeListener(JXTreeTable treeTable, Object item, Workspace workspace, EventRecord current, EventDialog dialog) {
		this.treeTable = treeTable;
		this.item = item;
		this.workspace = workspace;
		this.current = current;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2) {
			return;
		}
		TreePath path = treeTable.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof TreeTableNode node)
				|| !(node.getUserObject() instanceof EventRecord record)) {
			return;
		}
		if (current != null && current != record) {
			current.getTargets().remove(item);
			workspace.updateRecord(current);
		}
		if (!record.getTargets().contains(item)) {
			record.getTargets().add(item);
		}
		workspace.updateRecord(record);
		current = record;
		dialog.dispose();
	}
}
