package unnamed;

public class Counters {
}
