package unnamed;

public enum PopupSize {
	SMALL, MEDIUM, LARGE
}
