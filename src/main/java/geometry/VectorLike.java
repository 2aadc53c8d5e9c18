package geometry;

public interface VectorLike {
	double getX();

	double getY();

	double getZ();
}
