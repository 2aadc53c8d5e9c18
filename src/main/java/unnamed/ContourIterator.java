package unnamed;

public class ContourIterator {
}
