package geometry;

public interface TableRow {
	double getX();

	double getY();

	double getZ();

	default Dimensions getPoint() {
		return new Dimensions(getX(), getY(), getZ());
	}

	default Camera getVector() {
		return new Camera(getX(), getY(), getZ());
	}
}
