/*
 * Mirrors a directory tree under a new root as a visitor for Files.walkFileTree: each directory is
 * recreated at the same path relative to the source root before its entries are visited, and each
 * file is copied there with its attributes. Any failure ends the walk with an IOException for the
 * caller.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

class TreeCopier implements FileVisitor<Path>
{
	final PageExporter exporter;
	
	private final Path sourceRoot;
	private final Path targetRoot;
	
	TreeCopier(PageExporter page, Path sourceRoot, Path targetRoot)
	{
		this.exporter = page;
		this.sourceRoot = sourceRoot;
		this.targetRoot = targetRoot;
	}

	/**
	 * Also runs for the source root itself, whose relative path is empty, so the target root is
	 * resolved and created too.
	 */
	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
	{
		// relative source path
		Path relative = sourceRoot.relativize(dir);
		// create target directory
		Objects.createDirectory(targetRoot.resolve(relative), false);
		// traverse further
		return FileVisitResult.CONTINUE;
	}

	/**
	 * Without REPLACE_EXISTING, Files.copy throws if the target file already exists, which stops
	 * the whole walk.
	 */
	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
	{
		// relative source path
		Path relative = sourceRoot.relativize(file);
		// target path
		Path target = targetRoot.resolve(relative);
		// copy file
		Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES);
		// traverse further
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException
	{
		// rethrow exception
		throw exc;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException
	{
		// nothing to do after a directory
		return FileVisitResult.CONTINUE;
	}
	
}
