package unnamed;

import java.io.BufferedInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads a binary document file (a project archive) into a document tree. */
public final class DocumentReader {

	private final Path path;
	private DocumentInfo contents;

	private DocumentReader(Path path) {
		this.path = path;
	}

	/** Reads the file; a file that cannot be read gives a reader without contents (the reason is logged). */
	public static DocumentReader read(Path path) {
		DocumentReader reader = new DocumentReader(path);
		try (StreamReader in = new StreamReader(new BufferedInputStream(Files.newInputStream(path)))) {
			reader.contents = new ArchiveLoader(AppContext3.getInstance(), App.getProject()).load(in);
		} catch (Exception e) {
			Log.logger.error(new StringBuilder("cannot read ").append(path).append(": ").append(Log.describe(e)).toString());
		}
		return reader;
	}


	/** The document read, or null. */
	public DocumentInfo getContents() {
		return contents;
	}
}
