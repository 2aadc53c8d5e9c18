package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/** A dialog that shows the event groups and records in a tree table. */
public class EventDialog extends JDialog {


	private final JXTreeTable table;
	private Runnable closeAction;

	public EventDialog(Frame owner, TreeTableModel model, String title) {
		super(owner, title, false);
		this.table = new JXTreeTable(model);
		this.table.setRootVisible(false);
		this.table.expandAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (closeAction != null) closeAction.run();
			}
		});
		setSize(400, 500);
		setLocationRelativeTo(owner);
	}

	public JXTreeTable getTable() {
		return table;
	}

	public JXTreeTable getTreeTable() {
		return table;
	}

	/** What to do when the dialog is closed. */
	public void setCloseAction(Runnable closeAction) {
		this.closeAction = closeAction;
	}
}
