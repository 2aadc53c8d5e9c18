package unnamed;

public enum ElementKind {
	VERTEX, EDGE, FACE
}
