package unnamed;

/** The base of the items of a project (panels, cylinders, composite objects); it adds the label lists of the tuning. */
public class ItemData extends Entity2 {

	/** The label names and their values from the tuning, and the label shown by default. */
	public static String[] labels;
	public static String[] labelValues;
	public static String defaultLabel;
	/** The tags of the plugin actions offered in an item's context menu. */
	public static String[] keyTags;

	private int count;

	public ItemData() {
	}

	public ItemData(AppContext3 context, Project project) {
		super(context, project);
	}

	/** How often the item was chosen. */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
