package unnamed;

/** The check state of a page, stored as its int value. */
public enum ItemState {
	UNDEFINED(0),
	READY(1),
	DUPLICATENAME(2),
	DUPLICATEPOSITION(3);

	private final int value;

	ItemState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
