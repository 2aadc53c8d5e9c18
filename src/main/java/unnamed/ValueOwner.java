package unnamed;

/** The component that owns a value and offers actions (apply, apply none, remove) on it. */
public interface ValueOwner {
}
