package unnamed;

/** How items are added to a project: whether the views are refreshed, the added items selected, existing ones replaced. */
public class Options2 {
	private final boolean refresh;
	private final boolean select;
	private final boolean replace;

	public Options2(boolean refresh, boolean select, boolean replace) {
		this.refresh = refresh;
		this.select = select;
		this.replace = replace;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public boolean isSelect() {
		return select;
	}

	public boolean isReplace() {
		return replace;
	}
}
