package unnamed;

/** A point read from a scan by a conversion run: its position, the grid cell it falls in and its classification. */
public class PointRecord {


	private final float x, y, z;
	private final int gridX, gridY, gridZ;
	private final int classification;

	public PointRecord(float x, float y, float z, int gridX, int gridY, int gridZ, int classification) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.gridX = gridX;
		this.gridY = gridY;
		this.gridZ = gridZ;
		this.classification = classification;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float z() {
		return z;
	}

	public int gridX() {
		return gridX;
	}

	public int gridY() {
		return gridY;
	}

	public int gridZ() {
		return gridZ;
	}

	public int classification() {
		return classification;
	}

	public int classId() {
		return classification;
	}
}
