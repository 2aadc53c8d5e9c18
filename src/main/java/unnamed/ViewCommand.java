package unnamed;

/** Commands a view runs on its next redraw. */
public enum ViewCommand {
	CHANGE_SCREEN_SCALE
}
