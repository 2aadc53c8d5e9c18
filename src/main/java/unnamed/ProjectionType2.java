package unnamed;

/** How a canvas projects the scene. */
public enum ProjectionType2 {
	PERSPECTIVE, ORTHOGRAPHIC
}
