package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reads back the outline of documents an export wrote to the file of a job (see {@link ExportJob}). */
public class FileRetriever {
	private final Document5 context;

	public FileRetriever(Document5 context) {
		this.context = context;
	}

	/** The file of the job and the tree of its documents; the tree is null when the file is missing or holds none. */
	public RetrievedDocument retrieve() {
		File file = context.getFile();
		if (file == null || !file.isFile()) {
			return new RetrievedDocument(file, null);
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return new RetrievedDocument(file, null);
		}
		TreeRoot root = null;
		List<TreeNode2> path = new ArrayList<>();
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#") || line.trim().startsWith("- ")) {
				continue;
			}
			int depth = (line.length() - line.stripLeading().length()) / 2;
			String name = line.trim();
			if (root == null) {
				root = new TreeRoot();
				root.setName(name);
				path.add(root);
				continue;
			}
			depth = Math.max(1, Math.min(depth, path.size()));
			TreeNode2 node = new TreeNode2();
			node.setName(name);
			path.get(depth - 1).addChild(node);
			while (path.size() > depth) {
				path.remove(path.size() - 1);
			}
			path.add(node);
		}
		return new RetrievedDocument(file, root);
	}
}
