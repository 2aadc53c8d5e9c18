package unnamed;

public class Checkpoint {
}
