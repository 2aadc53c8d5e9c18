package unnamed;

/** Whether an item takes part in a computation. */
public enum InclusionState {
	INCLUDED,
	EXCLUDED;
}
