package unnamed;

public enum IndexType {
	;
}
