package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;

/**
 * A point file read by a conversion run: a text file with one point a line (x y z, then any other values); lines that
 * do not start with three numbers (a PTS file's count line, for instance) are left out.
 */
public class InputSource implements CloudSource {
	private final File file;
	private final CompletableFuture<Boolean> ready = new CompletableFuture<>();

	public InputSource(File file) {
		this.file = file;
	}

	public File file() {
		return file;
	}

	@Override
	public String name() {
		return file.getName();
	}

	/** Checks that the file can be read; the future of {@link #finished()} then tells whether it can. */
	@Override
	public void open() {
		if (!ready.isDone()) {
			ready.complete(file.isFile() && file.canRead());
		}
	}

	@Override
	public CompletableFuture<Boolean> finished() {
		return ready;
	}

	/** The points of the file, every step-th one. */
	@Override
	public Iterator<Entry> entries(int step) {
		final int s = Math.max(1, step);
		final BufferedReader reader;
		try {
			reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Iterator<Entry>() {
			private Entry next = advance();
			private int index;

			private Entry advance() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						Entry e = parse(line);
						if (e != null && index++ % s == 0) {
							return e;
						}
					}
					reader.close();
					return null;
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public Entry next() {
				if (next == null) {
					throw new NoSuchElementException();
				}
				Entry e = next;
				next = advance();
				return e;
			}
		};
	}

	/** The point of the line, or null when the line does not start with three numbers. */
	static Entry parse(String line) {
		String[] parts = line.trim().split("[\\s,;]+");
		if (parts.length < 3) {
			return null;
		}
		try {
			return new Entry(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public SourceKind getKind() {
		return SourceKind.FILE;
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
