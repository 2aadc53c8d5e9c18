package unnamed;

/**
 * Tracks the active item of a container.
 */
public interface ActiveTracker {
}
