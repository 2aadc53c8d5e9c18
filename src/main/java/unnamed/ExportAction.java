package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExportAction extends AbstractAction 
{
	final ToolBarPanel owner;

	ExportAction(
			final ToolBarPanel owner, 
			String str) {
		super(str);
		this.owner = owner;
	}

	/** The item window whose selection is exported, when the action is not a tool bar's. */
	private MainWindow3 window;

	ExportAction(MainWindow3 window, String name) {
		super(name);
		this.owner = null;
		this.window = window;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			if (window != null) { window.exportSelection(); return; }
			owner.controller.runDK();
		}
}
