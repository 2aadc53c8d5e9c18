package app.align;

/** The kind of image features matched between frames. */
public enum FeatureType {
	SIFT
}
