package unnamed;

/** A view offering to show the source file of an element. */
public interface SourceOwner {
}
