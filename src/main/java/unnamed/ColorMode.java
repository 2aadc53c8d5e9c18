package unnamed;

public enum ColorMode {
	COLOR,
	DEPTH,
	GRAY;
}
