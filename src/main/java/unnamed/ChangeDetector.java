package unnamed;

public class ChangeDetector {
}
