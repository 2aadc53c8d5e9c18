package geometry;

public interface Coordinates {
	float getX();

	float getY();

	float getZ();

	static Coordinates of(double x, double y, double z) {
		return new Point33((float) x, (float) y, (float) z);
	}
}
