package unnamed;

/** How a shape is painted: only its outline, only filled, or filled with its outline (hedge). */
public enum FillMode {
	OUTLINE, FILLED, FILLED_AND_HEDGE;

	public boolean isFilled() {
		return this != OUTLINE;
	}

	public boolean hasOutline() {
		return this != FILLED;
	}
}
