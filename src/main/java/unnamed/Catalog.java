package unnamed;

public class Catalog {
}
