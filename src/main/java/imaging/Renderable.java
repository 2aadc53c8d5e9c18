package imaging;

/** Something that holds an image once it is loaded. */
public interface Renderable<T> {

	boolean isLoaded();

	/** The image, read first if needed; null when it cannot be read. */
	T getImage();
}
