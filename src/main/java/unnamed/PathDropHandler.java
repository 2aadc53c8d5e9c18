package unnamed;

import java.io.File;

/** A file dropped on the control panel's path field becomes its path. */
class PathDropHandler implements FileDropTarget.Listener {
	final ControlPanel owner;

	PathDropHandler(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		owner.onFilesDropped(files);
	}
}
