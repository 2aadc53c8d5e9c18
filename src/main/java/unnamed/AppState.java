/*
 * Keeps one shared static directory string, which the static block starts as empty rather than
 * null.
 */
package unnamed;

public class AppState {

    private static String directory;

    public static void setDirectory(String dirStr) {
    	directory = dirStr;
    }

    public static String getDirectory() {
    	return directory;
    }
	static {
		if (getDirectory() == null) {
			setDirectory("");
		}
	}
}
