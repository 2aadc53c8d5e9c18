package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.jdesktop.swingx.JXTable;

/** Shows or hides a column of the export frame's table as its check box is ticked. */
public class ColumnToggleListener implements ActionListener {

	private final ExportFrame owner;
	private final int column;

	public ColumnToggleListener(ExportFrame owner, int column) {
		this.owner = owner;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean visible = ((AbstractButton) e.getSource()).isSelected();
		JXTable table = findTable(owner.getContentPane());
		if (table != null && column < table.getColumnCount(true))
			table.getColumnExt(column).setVisible(visible);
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
