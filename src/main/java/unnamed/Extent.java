package unnamed;

/** The size of an area in world units. */
public class Extent {

	public double sizeX;
	public double sizeY;

	public Extent(double sizeX, double sizeY) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}
}
