package unnamed;

public enum ErrorCode {
	LocFileNotFound, LocFileEmpty, IMGFolderNotFound, MissingImages, NoColoredImages, EmptyImages;

	public int index() {
		return ordinal();
	}
}
