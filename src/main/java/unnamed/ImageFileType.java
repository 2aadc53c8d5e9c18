package unnamed;

/** The file types an image is saved as. */
public enum ImageFileType {
	PNG,
	JPG;
}
