package unnamed;

import java.util.Objects;

/** Key of a settings value: its name, its allowed range (-1 for none) and how it is shown and kept. */
public final class SettingKey {

	private final String name;
	private final int min;
	private final int max;
	private final boolean editable;
	private final boolean visible;
	private final boolean saved;
	private final boolean required;
	private final boolean advanced;

	private SettingKey(String name, int min, int max, boolean editable, boolean visible, boolean saved,
			boolean required, boolean advanced) {
		this.name = Objects.requireNonNull(name);
		this.min = min;
		this.max = max;
		this.editable = editable;
		this.visible = visible;
		this.saved = saved;
		this.required = required;
		this.advanced = advanced;
	}

	public static SettingKey create(String name, int min, int max, boolean editable, boolean visible, boolean saved,
			boolean required, boolean advanced) {
		return new SettingKey(name, min, max, editable, visible, saved, required, advanced);
	}


	/** Keys are equal by name, so a value can be looked up by a key made anew. */
	@Override
	public boolean equals(Object o) {
		return o instanceof SettingKey && ((SettingKey) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
