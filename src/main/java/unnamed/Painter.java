package unnamed;

import java.awt.Graphics2D;

/** Draws onto a view; returns whether it drew anything. */
public interface Painter {
	boolean draw(Graphics2D g2d, ViewMode mode, AudioDevice context);

	boolean isVisible(AudioDevice context);
}
