package imaging;

import java.io.File;

import unnamed.Extension;

/** A part of a file (from an offset, a number of bytes) holding content of a given kind. */
final class FileLocation {
	final File file;
	final Range range;
	final Extension descriptor;

	FileLocation(File file, long offset, long length, Extension descriptor) {
		this.file = file;
		this.range = new Range(offset, length);
		this.descriptor = descriptor;
	}

	record Range(long offset, long length) {
	}
}
