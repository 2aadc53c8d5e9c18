package unnamed;

public class Event3 {
}
