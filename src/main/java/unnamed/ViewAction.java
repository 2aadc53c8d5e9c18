package unnamed;

/** The navigation modes and display toggles a navigable view offers in its menu (SEPARATOR splits the groups). */
public enum ViewAction {
    MOVE_AROUND, MOVE_LEGACY, FLY_WALK, HUMAN_HEIGHT, PROJECTION_CAMERA, RESET_VIEW, SEPARATOR,
    DISPLAY_POINT_CLOUD, DISPLAY_STATIONS, DISPLAY_AUTOLOAD
}
