package unnamed;

/** How an image maps onto the view: a whole panorama or one face of a cube panorama. */
public enum ProjectionType {
	PANORAMIC, FRONT, RIGHT, BACK, LEFT, UP, DOWN;

	public static ProjectionType fromHint(PanoramaHint hint) {
		return hint == null ? PANORAMIC : valueOf(hint.name());
	}
}
