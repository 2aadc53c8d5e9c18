package unnamed;

/** Small text checks. */
public final class TextUtil {
	private TextUtil() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
