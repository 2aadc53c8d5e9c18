package imaging;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

/** Finds resource files and opens them. */
public class FileLoader {

	public static InputStream open(FileType type, Path path) throws IOException {
		return ResourceFile.of(type, path).open();
	}

	public FileEntry resolve(ResourceFile file) {
		return new FileEntry(file, this);
	}

	public FileEntry load(ResourceFile file) {
		return resolve(file);
	}
}
