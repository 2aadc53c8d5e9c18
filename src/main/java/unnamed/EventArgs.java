package unnamed;

public class EventArgs {
}
