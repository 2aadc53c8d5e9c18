/*
 * Presents the owner's imageFiles list as a Swing list model, reading size and elements from that
 * list on each call instead of keeping a copy.
 */
package unnamed;

import java.io.File;

import javax.swing.AbstractListModel;

final class FileListModel extends AbstractListModel<File> {
	final ImageBrowser owner;
	private static final long serialVersionUID = 1L;

	FileListModel(ImageBrowser owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getSize() {
		return owner.imageFiles.size();
	}

	@Override
	public File getElementAt(int index) {
		return owner.imageFiles.get(index);
	}


	/**
	 * Clips the range to the rows fileList currently shows before firing; e.g. a request for 0 to
	 * 50 with rows 10 to 20 visible fires 10 to 20.
	 */
	public void fireVisibleRangeChanged(int startIndex, int endIndex) {
		int minIndex = owner.fileList.getFirstVisibleIndex();
		int maxIndex = owner.fileList.getLastVisibleIndex();
		if (minIndex > startIndex) {
			startIndex = minIndex;
		}
		if (maxIndex < endIndex) {
			endIndex = maxIndex;
		}
		fireContentsChanged(this, startIndex, endIndex);
	}
}
