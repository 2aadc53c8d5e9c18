package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Watches the docking frame and saves its page list when the frame closes. */
class StatusWatcher extends WindowAdapter {
	final DockingFrame owner;

	StatusWatcher(DockingFrame owner) {
		this.owner = owner;
		owner.frame.addWindowListener(this);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		PageManager project = owner.project;
		if (project != null && project.filePath != null) {
			project.saveList(project.filePath);
		}
	}
}
