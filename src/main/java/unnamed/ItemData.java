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
	private byte flags;
	private boolean checked;
	private String tag;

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

	/** The flag bits of the item (what it allows, as a byte mask). */
	public byte getFlags() {
		return flags;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	/** Whether any of the given flag bits is set. */
	public boolean hasFlag(byte mask) {
		return (flags & mask) != 0;
	}

	public boolean checkFlag(byte mask) {
		return hasFlag(mask);
	}

	public boolean supports(byte mask) {
		return hasFlag(mask);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked, boolean notify) {
		this.checked = checked;
		if (notify) {
			markDirty(true);
		}
	}

	/** The tag the tuning's entries for the item are looked up by. */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
