package unnamed;

/** Where a path is taken from: the application folder, the project folder or a custom place. */
public enum PathMode {
	APPLICATION, PROJECT, CUSTOM
}
