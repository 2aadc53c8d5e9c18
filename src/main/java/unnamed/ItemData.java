package unnamed;

/** The base of the items of a project (panels, cylinders, composite objects); it adds the label lists of the tuning. */
public class ItemData extends Entity2 {

	/** The label names and their values from the tuning, and the label shown by default. */
	public static String[] labels;
	public static String[] labelValues;
	public static String defaultLabel;
	/** The tags of the plugin actions offered in an item's context menu. */
	public static String[] keyTags;

	/** The item's frame (origin and axes); null until it is placed. */
	protected Basis basis;
	/** The item's control points. */
	protected java.util.List<geometry.Point33> points;

	private int count;
	private byte flags;
	private boolean checked;
	private String tag;
	private Element7 model;

	public ItemData() {
	}

	public ItemData(AppContext3 context, Project project) {
		super(context, project);
	}

	/** The stored text of the named property, null when unset. */
	public Object getProperty(String key) {
		return getLookupValue(key);
	}

	/** The stored text of the named attribute, null when unset. */
	public String getAttribute(String key) {
		return getLookupValue(key);
	}

	/** The named property's text as shown in the item's details: empty when unset. */
	public String formatProperty(String key) {
		String value = getLookupValue(key);
		return value != null ? value : "";
	}

	/** The item's numeric value: its "value" property, else how often it was chosen. */
	public double getValue() {
		String text = getLookupValue("value");
		try {
			return text != null ? Double.parseDouble(text) : count;
		} catch (NumberFormatException e) {
			return count;
		}
	}

	/** The model (document) the item belongs to. */
	public Element7 getModel() {
		return model;
	}

	public void setModel(Element7 model) {
		this.model = model;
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
