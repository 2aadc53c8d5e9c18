/*
 * Maps keys on the main panel's frame to panel actions. Releasing Enter applies changes, Escape
 * hands focus back to the frame, and Space toggles playback; pressing an arrow key steps the panel
 * in that direction. Extra steps run in several cases when PageExporter.getKeyTable returns
 * non-null.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

final class FrameKeyListener extends KeyAdapter {
	private final MainPanel3 panel;
	private final JFrame frame;
	
	FrameKeyListener(MainPanel3 panel, JFrame frame) {
		this.panel = panel;
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int[] LIST = PageExporter.getKeyTable();
		int KEY = e.getKeyCode();
		switch(KEY) {
		case KeyEvent.VK_ENTER:
			panel.applyChanges();
			if(LIST!=null) panel.togglePlayback();
			break;
		case KeyEvent.VK_ESCAPE:
			// Focus moves to the frame itself, taking it away from whichever field held it.
			frame.requestFocus();
			if(LIST!=null) {
				panel.applyChanges();
				panel.togglePlayback();
			}
			break;
		case KeyEvent.VK_SPACE:
			panel.togglePlayback();
			break;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int KEY = e.getKeyCode();
		int[] LIST = PageExporter.getKeyTable();
		switch(KEY) {
		case KeyEvent.VK_UP:
			panel.stepUp();
			if(LIST==null) break;
		case KeyEvent.VK_DOWN:
			panel.stepDown();
			if(LIST==null) break;
		case KeyEvent.VK_LEFT:
			panel.stepLeft();
			if(LIST==null) break;
		case KeyEvent.VK_RIGHT:
			panel.stepRight();
		}
	}
}
