package unnamed;

/** A closed region of space that can tell whether it holds a point. */
public interface Volume {
    boolean contains(double x, double y, double z);
}
