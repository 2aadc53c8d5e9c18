package unnamed;

/** The render state of a node or view: whether it must be drawn again and whether a render is pending. */
public class RenderState {
	public boolean dirty = true;
	public boolean pending;
}
