package unnamed;

/** A setting whose value is one constant of an {@link EnumValue} enum, measured in a length unit. */
public enum EnumSetting {
	PIPE_DIAM("Pipe diameter");

	private final String label;
	private EnumValue value;
	private LengthUnit2 unit = LengthUnit2.METRE;

	EnumSetting(String label) {
		this.label = label;
	}

	public String label() {
		return label;
	}

	public EnumValue get() {
		return value;
	}

	public void set(EnumValue value, boolean userChange) {
		this.value = value;
	}

	public LengthUnit2 getUnit() {
		return unit;
	}

	public void setUnit(LengthUnit2 unit, boolean userChange) {
		this.unit = unit;
	}
}
