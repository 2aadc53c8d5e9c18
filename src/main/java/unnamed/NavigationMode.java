package unnamed;

/** The items of the navigation controls of a 3D view (modes, actions and display switches). */
public enum NavigationMode {
	PROJECTION_CAMERA,
	RESET_VIEW,
	HUMAN_HEIGHT,
	FLY_WALK,
	ZOOM,
	MOVE_LEGACY,
	MOVE_AROUND,
	BIRDS_EYE,
	SWITCH_STATIONS,
	DISPLAY_AUTOLOAD,
	DISPLAY_STATIONS,
	DISPLAY_POINT_CLOUD,
	SCREENSHOT,
	SEPARATOR,
	LOCALIZE_ON_2D,
	FOREIGN_STATIONS
}
