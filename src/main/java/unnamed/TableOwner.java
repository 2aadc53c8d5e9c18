package unnamed;

/** A component that owns a table it shows. */
public interface TableOwner {
}
