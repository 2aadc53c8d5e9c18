package unnamed;

/** How a view appears or disappears. */
public enum Transition {
	FADE_IN, FADE_OUT
}
