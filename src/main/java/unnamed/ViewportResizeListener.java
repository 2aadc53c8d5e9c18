/*
 * On each resize, recomputes the image browser's sizes from the scroll pane's visible extent and
 * clears the shared image cache. The extent is raised to at least 256 by 128, and the content size
 * is that extent minus the placeholder label's preferred height.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class ViewportResizeListener extends ComponentAdapter {
	final ImageBrowser owner;
	private final JScrollPane scrollPane;

	ViewportResizeListener(ImageBrowser imageBrowser, JScrollPane pane) {
		this.owner = imageBrowser;
		this.scrollPane = pane;
	}

	@Override public void componentResized(ComponentEvent e) {
		Dimension size = scrollPane.getViewport().getExtentSize();
		// One dimension below its minimum resets both: for example, 300x100 becomes 256x128, not
		// 300x128.
		if(size.getWidth()<256.0 || size.getHeight()<128.0) {
			size.setSize(256, 128);
		}
		owner.initialSize.setSize(size);
		size.height -= ImageBrowser.placeholderLabel.getPreferredSize().height;
		owner.contentSize.setSize(size);
		ImageBrowser.imageCache.clear();
	}
}
