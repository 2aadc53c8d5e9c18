package imaging;

import java.io.IOException;
import java.io.InputStream;

import unnamed.Extension;

/** The content of a file, opened anew on each call, and the kind of file it is. */
public interface StreamSource {

	/** A new stream on the content, or null when it cannot be read. */
	InputStream openStream();

	Extension getDescriptor();

	/** A new stream on the content. */
	default InputStream open() throws IOException {
		InputStream in = openStream();
		if (in == null) {
			throw new IOException("Cannot read " + getDescriptor().getDottedName() + " content");
		}
		return in;
	}
}
