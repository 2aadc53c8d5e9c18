package unnamed;

/** The navigation of a 3D view: flying freely, or walking on the ground. */
public enum NavMode {
	FLY,
	WALK
}
