package unnamed;

/** Something whose shown title follows its content. */
public interface Titled {
}
