package unnamed;

/** Settings of the whole program chosen in the preferences (global shading of the views). */
public final class GlobalSettings {

	private static volatile boolean globalEnabled = true;

	private GlobalSettings() {
	}

	public static boolean isGlobalEnabled() {
		return globalEnabled;
	}

	public static void setGlobalEnabled(boolean enabled) {
		globalEnabled = enabled;
	}
}
