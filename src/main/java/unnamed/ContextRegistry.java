package unnamed;

public class ContextRegistry {
}
