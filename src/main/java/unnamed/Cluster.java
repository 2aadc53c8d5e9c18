package unnamed;

public class Cluster {
}
