package unnamed;

/** Translated texts of the demo and processing dialogs. */
public class Messages2 {

	public static String get(String key) {
		return Messages.get(key);
	}
}
