package unnamed;

public class Centroid {
}
