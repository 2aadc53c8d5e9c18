package imaging;

/** How an image is loaded when it is asked for. */
public enum LoadMode {
	/** Only look it up; it is read when its pixels are asked for. */
	NONE,
	/** Start reading it in the background. */
	PRELOAD,
	/** Drop what was read and read it again. */
	RELOAD
}
