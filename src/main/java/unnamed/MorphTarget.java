package unnamed;

/** What a point of view morphs into. */
public interface MorphTarget {
}
