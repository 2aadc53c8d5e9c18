package unnamed;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes a folder dropped on the target field as the target. */
class TargetDropHandler extends DropTarget {
	final MainFrame5 frame;

	TargetDropHandler(MainFrame5 frame) throws HeadlessException {
		super();
		this.frame = frame;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void drop(DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : droppedFiles) {
				File dir = file.isDirectory() ? file : file.getParentFile();
				if (dir != null) {
					frame.targetField.setText(dir.getAbsolutePath());
					break;
				}
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.format(ex));
		}
	}
}
