package unnamed;

/** Base of the render tasks: the image source a task renders from. */
public abstract class RenderTaskBase {
	private final ImageSource source;

	protected RenderTaskBase(ImageSource source) {
		this.source = source;
	}

	public ImageSource getSource() {
		return source;
	}
}
