package unnamed;

/** What a bit mask operator is applied to. */
public interface MaskTarget {
}
