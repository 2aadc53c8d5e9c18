package unnamed;

public class Condition {
}
