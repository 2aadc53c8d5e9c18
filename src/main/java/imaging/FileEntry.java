package imaging;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A resource file found by a {@link FileLoader}. */
public final class FileEntry {

	private final ResourceFile file;
	private final FileLoader provider;

	FileEntry(ResourceFile file, FileLoader provider) {
		this.file = file;
		this.provider = provider;
	}

	public ResourceFile getResourceFile() {
		return file;
	}

	public ResourceFile getResource() {
		return file;
	}

	/** The loader that found this file. */
	public FileLoader getProvider() {
		return provider;
	}

	public FileLoader getFileSystem() {
		return provider;
	}

	public InputStream openStream() throws IOException {
		return file.open();
	}

	/** The content as UTF-8 text, or null when it cannot be read. */
	public String getText() {
		try (InputStream in = openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
