package unnamed;

public class PlanarModel {
}
