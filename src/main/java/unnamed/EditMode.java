package unnamed;

public enum EditMode {
	DEFAULT, TRANSLATE, ROTATE
}
