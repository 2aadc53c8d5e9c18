/*
 * Accepts files dropped onto a component as a copy and passes each file's path, in the order of
 * the dropped list, to the import dialog's acceptImage method.
 */
package unnamed;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

class FileDropTarget2 extends DropTarget {
	final ImportDialog loader;
	
	FileDropTarget2(ImportDialog ll) throws HeadlessException {
		super();
		loader = ll;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void drop(DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : droppedFiles) {
				loader.acceptImage(file.toPath());
			} 
		} catch (Exception ex) {
			// Any failure, such as a drop that carries no file list, is logged at debug level and
			// not rethrown.
			Log.logger.debug(Log.format(ex));
		}
	}
}
