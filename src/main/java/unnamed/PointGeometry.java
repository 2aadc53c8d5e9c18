package unnamed;

public class PointGeometry {
}
