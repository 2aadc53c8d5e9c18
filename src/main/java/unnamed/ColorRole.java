package unnamed;

public enum ColorRole {
	HOVERED,
	SELECTED,
	SELECTED_VERTEX,
	UNSELECTED;
}
