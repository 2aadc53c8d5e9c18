package unnamed;

public class ReadState {
}
