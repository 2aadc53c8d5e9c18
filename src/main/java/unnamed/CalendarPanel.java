package unnamed;

public class CalendarPanel {
}
