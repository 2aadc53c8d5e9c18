package unnamed;

import java.util.List;

/** The kind of a scan file: primary scans (point clouds) and secondary data (images, points of interest). */
public enum FileState {
	UNDEFINED(""), PTX(".ptx"), E57(".e57"), E57RGBBW(".e57"), PANO(".jpg"), UHD(".jpg"), POI(".poi"), VIRTUAL("");

	private final String extension;

	FileState(String extension) {
		this.extension = extension;
	}

	/** The dotted extension of files of this kind; empty when none. */
	public String getExtension() {
		return extension;
	}

	public static List<FileState> primary() {
		return List.of(PTX, E57, E57RGBBW);
	}

	public static List<FileState> secondary() {
		return List.of(PANO, UHD, POI, VIRTUAL);
	}

	public static boolean isPrimary(FileState state) {
		return primary().contains(state);
	}

	public static boolean isSecondary(FileState state) {
		return secondary().contains(state);
	}
}
