package unnamed;

public class Event2 {
}
