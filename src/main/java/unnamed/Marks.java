package unnamed;

/** Holds the mark that switches the progress reporters to their unchecked paths. */
public class Marks {

	private static String mark;

	public static String getMark() {
		return mark;
	}

}
