package unnamed;

/** Something drawn over a rendered view; cleared when the view's display is updated. */
public interface RenderOverlay {
	/** Drops what the overlay draws. */
	void clear();
}
