package unnamed;

/** How the reading of the input ended. */
public enum InputStatus {
	OK,
	INVALID,
	ABORTED;
}
