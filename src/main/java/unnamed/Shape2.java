package unnamed;

/** Marks the planar models that are closed shapes (counted apart from open ones). */
public interface Shape2 {
}
