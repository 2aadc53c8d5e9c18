package unnamed;

/** Owns the items a selection table shows: it gives the root node to load. */
public interface ItemController {
	/**
	 * A selection table loads what it shows starting from the node returned here.
	 */
	ItemNode getRoot();
}
