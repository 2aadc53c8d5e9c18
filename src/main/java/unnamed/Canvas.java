package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** A panel whose boxes lay out lazily: a layout is pending until a box lays out, then the target is refreshed. */
public class Canvas extends JPanel {


	/** The layout state of a canvas. */
	public static final class State {
		public boolean layoutPending;
		public Component target;
		private int depth;

		public void beginLayout() {
			depth++;
		}

		public void endLayout() {
			if (depth > 0)
				depth--;
		}

	}

	private final State state = new State();

	public static State getState(Canvas canvas) {
		return canvas.state;
	}


	/** Shows the target again after a layout. */
	public void update(Component target) {
		if (target != null) {
			target.revalidate();
			target.repaint();
		}
		repaint();
	}
}
