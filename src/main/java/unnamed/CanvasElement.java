package unnamed;

/** A shape type of the image editor's canvas that can be placed: activated as the current tool when enabled. */
public abstract class CanvasElement extends Element5 {

	private boolean enabled = true;

	protected CanvasElement(ImageEditDialog owner) {
		super(owner);
	}

	public boolean isEnabled() {
		return enabled;
	}


	/** Whether a new shape of this type can be placed now: enabled and the last one finished. */
	public boolean isPlaceable() {
		return enabled && !isFinished();
	}

	/** Makes this the tool the editor draws with. */
	public void activate() {
		setFinished(false);
		refresh();
	}
}
