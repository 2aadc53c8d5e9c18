package unnamed;

/** A setting whose value is a unit (a constant of an {@link EnumValue} enum). */
public enum EnumSetting {
	PIPE_DIAM("Pipe diameter", LengthUnit2.MILLIMETER);

	private final String label;
	private EnumValue unit;

	EnumSetting(String label, EnumValue unit) {
		this.label = label;
		this.unit = unit;
	}

	public String label() {
		return label;
	}

	public EnumValue get() {
		return unit;
	}

	public EnumValue getUnit() {
		return unit;
	}

	/** Sets the unit; {@code publish} tells the observers of the unit's kind. */
	public void set(EnumValue value, boolean publish) {
		this.unit = value;
		if (publish) {
			for (LengthUnit kind : LengthUnit.values()) {
				if (kind.contains(value)) EventBus.publish(kind.getTopic(), this);
			}
		}
	}

	public void setUnit(LengthUnit2 unit, boolean publish) {
		set(unit, publish);
	}
}
