package unnamed;

public abstract class RenderTaskBase {
	protected RenderTaskBase(ImageSource source) {
	}
}
