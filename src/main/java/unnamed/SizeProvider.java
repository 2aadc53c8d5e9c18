package unnamed;

/** A point type that knows how many bytes one of its points takes in a buffer. */
public interface SizeProvider {

	int bytesPerPoint();
}
