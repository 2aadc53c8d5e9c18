package unnamed;

/** How the input files of a point cloud job are indexed. */
public enum IndexType {
	LOCATORS,
	E57;
}
