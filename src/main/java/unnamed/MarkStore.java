package unnamed;

/** Holds the marks set by the tile renderer. */
public class MarkStore {

	private static int[] marks;

	public static void setMarks(int[] values) {
		marks = values;
	}

}
