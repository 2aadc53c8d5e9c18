package unnamed;

/** A component that owns property commands. */
public interface PropertyOwner {
}
