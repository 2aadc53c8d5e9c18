package unnamed;

/** Switches of the running program, read once from the JVM's system properties (-Dname=true). */
public class FeatureFlags {
	private static final boolean DEV = Boolean.getBoolean("dev");
	private static final boolean DEBUG = DEV || Boolean.getBoolean("debug");
	private static final boolean ENABLED = !Boolean.getBoolean("features.disabled");
	private static final boolean ACTIVE = Boolean.parseBoolean(System.getProperty("camera.modes", "true"));
	private static final boolean EXPORT = Boolean.getBoolean("export.descriptions");
	private static final boolean WARNINGS = Boolean.parseBoolean(System.getProperty("warnings", "true"));
	private static final boolean LOCAL_PATH = Boolean.getBoolean("local.path");

	public static boolean isDevMode() {
		return DEV;
	}

	public static boolean isDevelopment() {
		return DEV;
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	public static boolean isDebugEnabled() {
		return DEBUG;
	}

	public static boolean isEnabled() {
		return ENABLED;
	}

	public static boolean isActive() {
		return ACTIVE;
	}

	public static boolean isExportEnabled() {
		return EXPORT;
	}

	public static boolean isWarningEnabled() {
		return WARNINGS;
	}

	public static boolean useLocalPath() {
		return LOCAL_PATH;
	}
}
