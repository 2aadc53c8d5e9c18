package unnamed;

public class Entry3 {
}
