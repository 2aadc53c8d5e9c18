package unnamed;

public class CatalogLoader {
}
