package unnamed;

import java.util.Locale;

/** The operating system the program runs on, and the suffix its per-platform folders and files carry. */
public enum Platform {
	WINDOWS("-win"), MAC("-mac"), LINUX("-linux");

	/** The platform of this machine. */
	public static final Platform CURRENT = detect(System.getProperty("os.name", ""));

	private final String suffix;

	Platform(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	static Platform detect(String osName) {
		String os = osName.toLowerCase(Locale.ROOT);
		if (os.startsWith("windows")) {
			return WINDOWS;
		}
		if (os.startsWith("mac") || os.contains("darwin")) {
			return MAC;
		}
		return LINUX;
	}
}
