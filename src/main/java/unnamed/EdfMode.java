package unnamed;

public enum EdfMode {
	UNDEFINED("UNDEFINED", "Undefined"),
	DISCOVERPLUS("DISCOVERPLUS", "Discover+"),
	STANDARD("STANDARD", "Standard"),
	EXPERT("EXPERT", "Expert"),
	DISTRIB("DISTRIB", "Distrib"),
	EDFSTANDARD("EDFSTANDARD", "EDF Standard"),
	EDFAVANCEE("EDFAVANCEE", "EDF Avancée");

	private final String code;
	private final String displayName;

	EdfMode(String code, String displayName) {
		this.code = code;
		this.displayName = displayName;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return code;
	}

	public String getLabel() {
		return displayName;
	}

	/** The name the export table and its command line know the mode by: its code. */
	public String getDisplayName() {
		return code;
	}

	/** The message key of the mode's name: its display name, translated when the messages define it. */
	public String getNameKey() {
		return displayName;
	}

	@Override
	public String toString() {
		return displayName;
	}

	public static boolean isValid(EdfMode mode) {
		return mode != null && mode != UNDEFINED;
	}

	/** The mode whose code or display name equals the text, or null. */
	public static EdfMode parse(String text, boolean ignoreCase) {
		if (text == null) return null;
		String t = text.trim();
		for (EdfMode m : values()) {
			if (ignoreCase ? (m.code.equalsIgnoreCase(t) || m.displayName.equalsIgnoreCase(t))
					: (m.code.equals(t) || m.displayName.equals(t))) {
				return m;
			}
		}
		return null;
	}

	/** The mode named in the header line of a licence file's text, UNDEFINED if none. */
	public static EdfMode fromString(String text) {
		if (text == null) return UNDEFINED;
		int eol = text.indexOf('\n');
		String header = eol >= 0 ? text.substring(0, eol) : text;
		EdfMode found = UNDEFINED;
		for (EdfMode m : values()) {
			if (m != UNDEFINED && header.contains(m.code) && m.code.length() > (found == UNDEFINED ? 0 : found.code.length())) {
				found = m;
			}
		}
		return found;
	}
}
