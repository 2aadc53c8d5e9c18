package unnamed;

/** An entity of the scene that a controller can select and deselect. */
public interface EntityBase {
}
