package unnamed;

public enum EditMode {
	DEFAULT, ROTATE
}
