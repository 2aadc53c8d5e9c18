package unnamed;

/** Options of a pick in a view, passed on to whatever resolves the hit. */
public class PickOptions {
}
