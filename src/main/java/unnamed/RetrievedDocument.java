package unnamed;

import java.io.File;

/** A document read back from a file: the file and the tree of its content (null when the file held none). */
public class RetrievedDocument {
	private final File file;
	private final TreeRoot tree;

	public RetrievedDocument(File file, TreeRoot tree) {
		this.file = file;
		this.tree = tree;
	}


	public TreeRoot getTree() {
		return tree;
	}
}
