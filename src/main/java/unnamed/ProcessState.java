package unnamed;

/** The processing state of a document, as its status line shows it. */
public enum ProcessState {
	Pending, Validated
}
