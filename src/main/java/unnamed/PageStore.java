package unnamed;

/** Completes a page read from a list file once all its lines are read. */
public final class PageStore {

	/**
	 * Gives the page the path and key it is found by (its right source, else its left one, and its name) and marks
	 * it when both its images already carry an anchor point.
	 */
	public static void store(FocusedItem page) {
		if (page == null) {
			return;
		}
		if (page.path == null) {
			page.path = page.rightSourcePath != null ? page.rightSourcePath : page.leftSourcePath;
		}
		if (page.key == null) {
			page.key = page.name;
		}
		page.update();
	}

	private PageStore() {
	}
}
