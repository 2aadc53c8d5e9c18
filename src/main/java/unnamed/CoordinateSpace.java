package unnamed;

public enum CoordinateSpace {
	LOCAL;
}
