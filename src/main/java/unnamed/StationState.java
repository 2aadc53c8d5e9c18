package unnamed;

/** Whether the viewer is moving or stands still. */
public enum StationState {
    MOVING, STATIONNARY
}
