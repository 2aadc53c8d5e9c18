package unnamed;

import java.awt.Window;

/** Whether a licensed feature may be used now: the installation's licence must be in force. */
public final class FeatureCheck {
	private FeatureCheck() {
	}

	/**
	 * True when the licence of the installation is in force for the feature; otherwise false, after telling the user
	 * (unless {@code silent}).
	 */
	public static boolean isAvailable(Window parent, DemoMode feature, boolean silent) {
		Defaults defaults = Defaults.getInstance();
		LicenseManager2 manager = defaults == null ? null : defaults.getLicenseManager();
		boolean available = feature != null && manager != null && manager.isReady();
		if (!available && !silent)
			LicenseChecker.check(parent);
		return available;
	}
}
