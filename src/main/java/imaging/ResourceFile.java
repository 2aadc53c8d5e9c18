package imaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * A file named by its kind and path. A file of the application package is looked up in the
 * install folder first and then on the class path, where it is packed inside the application.
 */
public final class ResourceFile {

	private final FileType type;
	private final Path path;

	private ResourceFile(FileType type, Path path) {
		this.type = Objects.requireNonNull(type);
		this.path = Objects.requireNonNull(path);
	}

	public static ResourceFile of(FileType type, Path path) {
		return new ResourceFile(type, path);
	}


	public Path getPath() {
		return path;
	}

	/** The file on disk this names (it may not exist). */
	public Path toLocalPath() {
		if (type == FileType.APP_PACKAGE && !path.isAbsolute()) {
			return Paths.get(System.getProperty("user.dir")).resolve(path);
		}
		return path;
	}

	/** Whether the file is a file on disk. */
	public boolean isLocal() {
		return Files.isRegularFile(toLocalPath());
	}

	/** Whether the file is packed inside the application (found on the class path, not on disk). */
	public boolean isInline() {
		return !isLocal() && classPathUrl() != null;
	}

	private URL classPathUrl() {
		if (type != FileType.APP_PACKAGE) {
			return null;
		}
		String name = path.toString().replace('\\', '/');
		ClassLoader loader = ResourceFile.class.getClassLoader();
		return loader.getResource(name.startsWith("/") ? name.substring(1) : name);
	}

	/** Where the content is read from. */
	public URL toUrl() throws IOException {
		if (isLocal()) {
			try {
				return toLocalPath().toUri().toURL();
			} catch (MalformedURLException e) {
				throw new IOException(e);
			}
		}
		URL url = classPathUrl();
		if (url == null) {
			throw new IOException("File not found: " + path);
		}
		return url;
	}

	public InputStream open() throws IOException {
		return toUrl().openStream();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceFile && ((ResourceFile) o).type == type && ((ResourceFile) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, path);
	}

	@Override
	public String toString() {
		return type + ":" + path;
	}
}
