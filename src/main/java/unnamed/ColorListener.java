package unnamed;

public class ColorListener {
}
