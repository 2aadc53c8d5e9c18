package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the selection of the window that holds the export button. */
public class ExportAction extends AbstractAction {


	private final Object owner;

	public ExportAction(Object owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner instanceof MainWindow3 window) {
			window.exportSelection();
		}
	}
}
