package imaging;

/** How the pixels of an image are turned into values. */
public enum SamplingMode {
	/** The brightness of each pixel, from 0 to 1. */
	DEFAULT,
	/** Same as {@link #DEFAULT}. */
	STANDARD,
	/** The raw sample of the first band (a depth image), or the packed RGB value. */
	DEPTH
}
