package unnamed;

/** Marks scene objects and items that carry a name of their own. */
public interface NamedEntity {
}
