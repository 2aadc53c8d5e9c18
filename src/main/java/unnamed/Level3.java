package unnamed;

/** A node of a tree of progress steps: it knows the tracker of its step. */
public interface Level3 {

    ProgressTracker getTracker();
}
