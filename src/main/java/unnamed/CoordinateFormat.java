package unnamed;

public class CoordinateFormat {
}
