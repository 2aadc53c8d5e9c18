package unnamed;

/** A listener of the node events of a frame tree. */
public interface Model3 extends FrameStateListener {
}
