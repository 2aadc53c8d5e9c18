package unnamed;

/**
 * The inspection of a view: while it runs in a view, the items of that view are drawn as frames and resized in the
 * frame of their image layer; its mode tells how (2: only along the frame's axes).
 */
public class Intersector2 {

	private static Filter2 activeView;
	private static int activeMode;

	/** The inspection's mode in the view; 0 when it does not run there. */
	public final int mode;
	private final boolean active;

	/** The inspection state of the view. */
	public Intersector2(Filter2 view) {
		this.active = view != null && view == activeView;
		this.mode = active ? activeMode : 0;
	}



	public boolean isActive() {
		return active;
	}

	/** The frame the item is inspected in: the frame of its first image layer. */
	public Basis basisFor(ItemData item) {
		return item == null ? null : item.getBasis(1);
	}
}
