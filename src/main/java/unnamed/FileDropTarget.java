package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** Accepts files dropped on a component and hands them to a listener, showing a border while dragging. */
public class FileDropTarget extends DropTarget {

	public interface Listener {
		void filesDropped(File[] files);
	}

	public interface FileDropListener extends Listener {
	}

	private final transient Component component;
	private final transient Border dragBorder;
	private final boolean recursive;
	private final transient Listener listener;
	private final transient DropHandler handler;
	private transient Border normalBorder;

	public FileDropTarget(Component component, Listener listener) {
		this(component, null, false, listener);
	}

	public FileDropTarget(Component component, boolean recursive, Listener listener) {
		this(component, null, recursive, listener);
	}

	public FileDropTarget(Component component, Border dragBorder, boolean recursive, Listener listener) {
		this(component, dragBorder, recursive, listener, null);
		attach(component);
	}

	/** A drop of text or files on the component passes the text (or the first file's path) to the handler. */
	public FileDropTarget(Component component, DropHandler... handler) {
		this(component, null, false, null, handler.length > 0 ? handler[0] : null);
		attach(component);
	}

	/** A target for the dialog's content pane, set by the dialog itself; dropped images are added to its set. */
	public FileDropTarget(ImageListDialog dialog) {
		this(dialog, null, false, files -> {
			if (dialog.source == null)
				return;
			for (File file : files)
				dialog.source.addImage(file.toPath(), false, true);
			dialog.refreshList(dialog.source.getImagePaths().size() - 1);
		}, null);
	}

	private FileDropTarget(Component component, Border dragBorder, boolean recursive, Listener listener, DropHandler handler) {
		this.component = component;
		this.dragBorder = dragBorder;
		this.recursive = recursive;
		this.listener = listener;
		this.handler = handler;
	}

	private void attach(Component c) {
		c.setDropTarget(this);
		if (recursive)
			attachChildren(c);
	}

	/** The components inside get targets of their own that hand their drag events to this one. */
	private void attachChildren(Component c) {
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				new DropTarget(child, this);
				attachChildren(child);
			}
		}
	}

	@Override
	public synchronized void dragEnter(DropTargetDragEvent evt) {
		if (isDragOk(evt)) {
			evt.acceptDrag(DnDConstants.ACTION_COPY);
			if (dragBorder != null && component instanceof JComponent) {
				normalBorder = ((JComponent) component).getBorder();
				((JComponent) component).setBorder(dragBorder);
			}
		} else {
			evt.rejectDrag();
		}
	}

	@Override
	public synchronized void dragExit(DropTargetEvent evt) {
		restoreBorder();
	}

	private boolean isDragOk(DropTargetDragEvent evt) {
		return evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| (handler != null && evt.isDataFlavorSupported(DataFlavor.stringFlavor));
	}

	private void restoreBorder() {
		if (dragBorder != null && component instanceof JComponent) {
			((JComponent) component).setBorder(normalBorder);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void drop(DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			List<File> files = new ArrayList<>();
			String text = null;
			if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				files.addAll((List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
				if (!files.isEmpty())
					text = files.get(0).getPath();
			} else if (evt.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				text = ((String) evt.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
			}
			if (listener != null && !files.isEmpty())
				listener.filesDropped(files.toArray(new File[0]));
			if (handler != null && text != null)
				handler.dropped(text);
			evt.dropComplete(true);
		} catch (Exception ex) {
			evt.dropComplete(false);
			Log.logger.debug(Log.format(ex));
		} finally {
			restoreBorder();
		}
	}
}
