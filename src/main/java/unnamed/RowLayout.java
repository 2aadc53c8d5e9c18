package unnamed;

/** The layout of a row of the chart: its height, its top in pixels and the size of its icons. */
public class RowLayout {
	public int rowHeight;
	public int top;
	public int iconSize;

	public RowLayout(int rowHeight, int top, int iconSize) {
		this.rowHeight = rowHeight;
		this.top = top;
		this.iconSize = iconSize;
	}
}
