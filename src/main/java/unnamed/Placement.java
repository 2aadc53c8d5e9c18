package unnamed;

/** Where an export is placed: the dimensions, the camera and the project it belongs to. */
public record Placement<D, C, P>(D dimensions, C camera, P project) {
}
