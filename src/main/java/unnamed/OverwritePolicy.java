package unnamed;

/** What to do with an existing file of the same name: the stored integer value is the ordinal. */
public enum OverwritePolicy {
	IGNORE,
	OVERWRITE,
	RENAME,
	ASK;

	/** The policy of the stored value; an unknown value gives IGNORE. */
	public static OverwritePolicy fromValue(int value) {
		OverwritePolicy[] all = values();
		return value >= 0 && value < all.length ? all[value] : IGNORE;
	}
}
