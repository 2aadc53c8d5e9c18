package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The encoded bytes of a stream held in memory until they are flushed or written out; larger entries sort first. */
public class CacheEntry implements Comparable<CacheEntry> {

	private final Stream2 stream;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public CacheEntry(Stream2 stream) {
		this.stream = stream;
	}

	public Stream2 stream() {
		return stream;
	}

	public void append(byte[] data, int offset, int length) {
		bytes.write(data, offset, length);
	}

	/** The number of bytes held. */
	public int size() {
		return bytes.size();
	}


	public void writeTo(OutputStream out) throws IOException {
		bytes.writeTo(out);
	}

	@Override
	public int compareTo(CacheEntry other) {
		return Integer.compare(other.size(), size());
	}
}
