package unnamed;

public class CloseHandler {
}
