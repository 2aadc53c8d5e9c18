package unnamed;

public interface ChainListener {
}
