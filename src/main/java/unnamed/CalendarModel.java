package unnamed;

public class CalendarModel {
}
