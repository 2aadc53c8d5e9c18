package unnamed;

import java.nio.file.Path;

/** An element known by its file path, below an optional parent element. */
public class PathElement extends Element4 {
	public PathElement(Path path, Element4 parent) {
		super(path, parent);
	}
}
