package unnamed;

/** The amounts of memory (in GB) below which the quality settings are lowered. */
public enum MemoryThreshold {
	HIGH(4f),
	MEDIUM(2f),
	LOW(1f),
	VERYLOW(0.5f);

	private final float value;

	MemoryThreshold(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
