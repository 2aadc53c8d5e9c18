package unnamed;

import java.io.File;

/** A folder dropped on the control panel's selection becomes its path. */
class FolderDropHandler implements FileDropTarget.Listener {
	final ControlPanel owner;

	FolderDropHandler(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		owner.onFilesDropped(files);
	}
}
