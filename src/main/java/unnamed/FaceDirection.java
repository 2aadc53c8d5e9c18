package unnamed;

/** The side of the scene the camera looks at: from the front, sides, back, above, below or at 45 degrees. */
public enum FaceDirection {
	FRONT(0), RIGHT(90), BACK(180), LEFT(270), UP(0), DOWN(0), LEFT_45(315), RIGHT_45(45);

	private final int heading;

	FaceDirection(int heading) {
		this.heading = heading;
	}

	/** The heading of the camera around the vertical axis, in degrees. */
	public int getHeading() {
		return heading;
	}
}
