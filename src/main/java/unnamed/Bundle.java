package unnamed;

/**
 * The handler bundle a parse runs with.
 */
public class Bundle {
}
