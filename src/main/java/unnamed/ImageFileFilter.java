package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/** Accepts the image files (jpg, jpeg, png, bmp, gif, tif, tiff) of a folder. */
class ImageFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")
				|| name.endsWith(".gif") || name.endsWith(".tif") || name.endsWith(".tiff");
	}
}
