package unnamed;

/** The batch operations of the control panel. */
public enum Operation {
	ADJUST,
	REINIT,
	CORRECT,
	ROTATE
}
