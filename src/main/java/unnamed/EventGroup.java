package unnamed;

public class EventGroup {
}
