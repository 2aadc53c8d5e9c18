package unnamed;

public class CollectionUtil {
}
