package unnamed;

public class ExtraEntry {
}
