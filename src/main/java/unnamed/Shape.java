package unnamed;

/** A shape of a scene that an item can hold and drop (meshes are shapes). */
public interface Shape {
}
