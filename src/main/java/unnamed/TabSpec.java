package unnamed;

/** The title and tooltip of a tab to create. */
public class TabSpec {
	private final String title;
	private final String tooltip;

	public TabSpec(String title, String tooltip) {
		this.title = title;
		this.tooltip = tooltip;
	}

	public String getTitle() {
		return title;
	}

	public String getTooltip() {
		return tooltip;
	}
}
