package unnamed;

public class ChooserListener {
}
