package imaging;

/** Colour space an image's samples are stored in. */
public enum ColorSpace {
	UNDEFINED
}
