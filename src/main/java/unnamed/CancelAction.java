package unnamed;

public class CancelAction {
}
