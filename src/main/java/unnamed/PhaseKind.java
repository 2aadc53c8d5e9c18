package unnamed;

/** Where in a sequence of steps an event stands. */
public enum PhaseKind {
	UNKNOWN, BEGIN, MIDDLE, END, ABORT
}
