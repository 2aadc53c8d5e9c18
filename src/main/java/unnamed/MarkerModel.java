package unnamed;

/** The model of the marker table: a calendar model holding the markers of the workspace. */
public class MarkerModel extends CalendarModel {
}
