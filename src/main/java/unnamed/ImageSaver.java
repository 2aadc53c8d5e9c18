package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** Writes an image into a folder, in the format its file name names, under a numbered name when asked. */
public final class ImageSaver {

	private ImageSaver() {
	}

	/**
	 * @param index a number appended to the base name before the extension, 0 for none
	 * @return whether the image was written
	 */
	public static boolean save(BufferedImage image, Path folder, String fileName, int index) {
		if (image == null) {
			return false;
		}
		String name = fileName;
		if (index > 0) {
			int dot = fileName.lastIndexOf('.');
			name = dot < 0 ? fileName + "_" + index : fileName.substring(0, dot) + "_" + index + fileName.substring(dot);
		}
		return ImageUtil.write(image, folder.resolve(name).toFile());
	}
}
