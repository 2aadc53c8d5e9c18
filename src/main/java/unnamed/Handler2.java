package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** The handler of an element's files: it reads and writes the images and metadata of the element. */
public interface Handler2 {

	/** Whether the handler can read and write now. */
	boolean isReady();

	/** Writes the metadata of an exported element (its name, source path and image format) as a properties file. */
	static void writeMetadata(Path file, Element4 item, ImageFormat format) throws IOException {
		Properties p = new Properties();
		p.setProperty("name", String.valueOf(item.getName()));
		p.setProperty("path", String.valueOf(item.getPath()));
		p.setProperty("format", String.valueOf(format));
		Files.createDirectories(file.toAbsolutePath().getParent());
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}
}
