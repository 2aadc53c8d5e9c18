package unnamed;

public class EntityReader {
}
