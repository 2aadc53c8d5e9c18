package unnamed;

public enum Channel {
	ALPHA,
	BLUE,
	GREEN,
	RED;
}
