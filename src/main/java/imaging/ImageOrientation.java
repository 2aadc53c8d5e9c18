package imaging;

/** Orientation tag written with an image. */
public enum ImageOrientation {
	UNDEFINED
}
