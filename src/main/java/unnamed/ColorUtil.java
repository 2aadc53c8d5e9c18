package unnamed;

public class ColorUtil {
}
