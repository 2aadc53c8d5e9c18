package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays out the release information dialog again when it is resized, and brings it to the front when shown. */
public class ComponentEventHandler extends ComponentAdapter {

	private final ReleaseInfoDialog owner;

	public ComponentEventHandler(ReleaseInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.validate();
		owner.repaint();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.toFront();
	}
}
