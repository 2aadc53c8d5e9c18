package imaging;

/** Range of an image's values that a layer shows. */
public enum ImageRange {
	ANY
}
