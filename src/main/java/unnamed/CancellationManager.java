package unnamed;

public class CancellationManager {
}
