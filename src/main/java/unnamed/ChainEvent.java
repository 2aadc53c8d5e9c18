package unnamed;

public class ChainEvent {
}
