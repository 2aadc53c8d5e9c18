package unnamed;

public class CoordinateConverter {
}
