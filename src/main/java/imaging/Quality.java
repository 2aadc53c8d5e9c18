package imaging;

/** Rendering quality of a style. */
public enum Quality {
	STANDARD
}
