package unnamed;

/** The processing phase a report belongs to. */
public enum Phase {
	DETECT, PROPAG, TEXTURING
}
