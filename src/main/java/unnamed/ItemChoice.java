package unnamed;

/** What the user chose to do with a request. */
public enum ItemChoice {
	/**
	 * The constants' order fixes their ordinals, so reordering them changes ordinal() and
	 * compareTo results.
	 */
	IGNORE,
	SUBSCRIBE,
	UPDATE;
}
