package unnamed;

/** Directions the view can be moved in, as steps along the view's right, up and forward axes. */
public enum MoveDirection {
    MOVE_LEFT(-1, 0, 0),
    MOVE_RIGHT(1, 0, 0),
    MOVE_UP(0, 1, 0),
    MOVE_DOWN(0, -1, 0),
    MOVE_FORWARD(0, 0, 1),
    MOVE_BACKWARD(0, 0, -1);

    public final int right;
    public final int up;
    public final int forward;

    MoveDirection(int right, int up, int forward) {
        this.right = right;
        this.up = up;
        this.forward = forward;
    }

    /** Moves the view of the document one step in this direction. */
    public void applyTo(AudioDevice document) {
        document.moveView(right, up, forward);
    }
}
