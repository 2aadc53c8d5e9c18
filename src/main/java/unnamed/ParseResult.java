package unnamed;

/** Outcome of one parse step. */
public enum ParseResult {
	UNHANDLED, SUCCESS, STEP_IN, FAILED
}
