package unnamed;

/** Told when the user starts changing a path field. */
public interface PathFieldOwner {
	void notifyChange();
}
