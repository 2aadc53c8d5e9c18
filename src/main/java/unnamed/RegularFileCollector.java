/*
 * File-tree visitor that adds each visited path whose attributes mark it a regular file, converted
 * to a File, to a list the caller supplies.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

class RegularFileCollector extends SimpleFileVisitor< Path> {
	RegularFileCollector( List files) {
		super();

		this.files = files;
	}

	@Override
	public FileVisitResult visitFile(Path currentPath, BasicFileAttributes rootAttributes) throws IOException {
		if( rootAttributes.isRegularFile()) {
			files.add( currentPath.toFile());
		}
		// The superclass returns CONTINUE, so the walk proceeds to the next entry.
		return super.visitFile( currentPath, rootAttributes);

	}

	/**
	 ** List to store matching files
	 */
	private final List files;
}
