package unnamed;

/** The items a point-of-view panel can show in its tool bar. */
public enum ToolbarItem {
	ZOOM, RESET_VIEW, SEPARATOR, DISPLAY_STATIONS, FOREIGN_STATIONS, LOCALIZE_ON_2D, SCREENSHOT, SWITCH_STATIONS
}
