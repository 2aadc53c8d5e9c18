package unnamed;

public class CacheEntry {
}
