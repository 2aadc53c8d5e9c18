package unnamed;

/** Where a ray enters and leaves a solid, with the colour of the solid hit. */
public class ES {

	private final double entry;
	private final double exit;
	private int color;
	/** The point where the ray enters, in the ray's coordinates. */
	private geometry.Point32 position;

	public ES(double entry, double exit) {
		this.entry = entry;
		this.exit = exit;
	}

	public double getEntry() {
		return entry;
	}



	public void setColor(int color) {
		this.color = color;
	}

	public geometry.Point32 getPosition() {
		return position;
	}

	public void setPosition(geometry.Point32 position) {
		this.position = position;
	}
}
