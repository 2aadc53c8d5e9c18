package unnamed;

import geometry.Dimensions;

/** The cursor overlay of a point-of-view panel: where it stands, whether it shows, with the annotations or not. It can be dragged onto a panel. */
public class Overlay implements DragItem {
	public Dimensions position = new Dimensions();
	public boolean visible = true;
	public boolean showAnnotations = true;

	/** Makes this the overlay of the panel, and redraws the panel. */
	public void attachTo(AudioDevice panel) {
		panel.options.overlay = this;
		panel.setUpToDate(false);
		panel.scheduleRepaint();
	}
}
