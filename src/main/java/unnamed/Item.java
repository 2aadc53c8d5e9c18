package unnamed;

/** A set of items shown or cut together; it also keeps the handler that applies the item holders' settings. */
public class Item {
	private static FeatureFlags2 currentFlags;

	/** The handler that applies or removes the settings of item holders now, null when none is set. */
	public static FeatureFlags2 currentFlags() {
		return currentFlags;
	}

	public static void setCurrentFlags(FeatureFlags2 flags) {
		currentFlags = flags;
	}
}
