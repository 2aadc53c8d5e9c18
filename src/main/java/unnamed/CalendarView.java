package unnamed;

public class CalendarView {
}
