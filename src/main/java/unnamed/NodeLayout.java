package unnamed;

/** How the nodes of an octree are laid out in its files: all in one flat file, or a file per node. */
public enum NodeLayout {
	FLAT,
	PER_NODE
}
