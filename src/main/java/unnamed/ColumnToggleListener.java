package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * Shows or collapses a mode column of the export frame's table as its check box is ticked, as the frame sizes them:
 * 70 to 100 wide when ticked, 0 when not.
 */
public class ColumnToggleListener implements ActionListener {

	private final ExportFrame owner;
	private final int column;

	public ColumnToggleListener(ExportFrame owner, int column) {
		this.owner = owner;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean shown = ((AbstractButton) e.getSource()).isSelected();
		JXTable table = findTable(owner.getContentPane());
		if (table != null && column < table.getColumnCount()) {
			TableColumn tc = table.getColumnModel().getColumn(column);
			tc.setMinWidth(0);
			tc.setMaxWidth(shown ? 100 : 0);
			tc.setMinWidth(shown ? 70 : 0);
			tc.setPreferredWidth(shown ? 70 : 0);
			owner.validate();
		}
	}

	private static JXTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JXTable)
				return (JXTable) child;
			if (child instanceof Container) {
				JXTable t = findTable((Container) child);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
