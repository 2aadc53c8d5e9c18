package unnamed;

public class ChainAttacher {
}
