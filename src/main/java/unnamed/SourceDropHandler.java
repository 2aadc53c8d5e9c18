package unnamed;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Takes a folder dropped on the source field as the source. Also holds the shared view settings, the 3D cursor and
 * the menu item factory the navigable views use.
 */
class SourceDropHandler extends DropTarget {

	private static final Settings globalSettings = new Settings();
	private static Cursor3D cursor;
	private static MenuItemFactory menuFactory;

	final MainFrame5 frame;

	SourceDropHandler(MainFrame5 frame) throws HeadlessException {
		super();
		this.frame = frame;
	}

	public static Settings globalSettings() {
		return globalSettings;
	}

	public static Cursor3D cursor() {
		return cursor;
	}


	public static MenuItemFactory menuFactory() {
		return menuFactory;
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
					frame.sourceField.setText(dir.getAbsolutePath());
					frame.startButton.setEnabled(true);
					break;
				}
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.format(ex));
		}
	}
}
