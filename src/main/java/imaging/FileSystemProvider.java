package imaging;

import java.io.IOException;

/** A {@link FileLoader} that also opens connections on the files it finds. */
public class FileSystemProvider extends FileLoader {

	public ResourceStream open(ResourceFile file) throws IOException {
		return new ResourceStream(file);
	}

	public ResourceStream openFile(ResourceFile file) throws IOException {
		return open(file);
	}
}
