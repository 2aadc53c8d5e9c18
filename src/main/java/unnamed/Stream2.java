package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

/**
 * A node of a point cloud's stream tree (its children are the nodes below it): its points are kept in a data file
 * and sent in batches. Each node knows its
 * point count, its batches still waiting to be sent and when the last one went out.
 */
public class Stream2 extends TreeNode4 {

	private final long id;
	private final String name;
	private final File dataFile;
	private long pointCount;
	private final Deque<Integer> pendingBatches = new ArrayDeque<>();
	private long lastTime;

	public Stream2(Tree owner, long id, String name, File dataFile, long pointCount) {
		super(owner);
		this.id = id;
		this.name = name;
		this.dataFile = dataFile;
		this.pointCount = pointCount;
	}

	public long id() {
		return id;
	}

	public String name() {
		return name;
	}

	public File dataFile() {
		return dataFile;
	}

	public long pointCount() {
		return pointCount;
	}



	/** Opens the node's data file for reading (nothing to read while the node has none yet). */
	public StreamReader openReader() throws IOException {
		return new StreamReader(dataFile.isFile() ? new BufferedInputStream(new FileInputStream(dataFile)) : java.io.InputStream.nullInputStream());
	}


	public synchronized int pendingCount() {
		return pendingBatches.size();
	}

	/** When the last batch was taken, in milliseconds since the epoch (0 before the first). */
	public synchronized long lastTime() {
		return lastTime;
	}

	/** Takes the next batch to send and returns its size in bytes (0 when none waits). */
	public synchronized int takeBatch() {
		Integer bytes = pendingBatches.pollFirst();
		if (bytes == null) return 0;
		lastTime = System.currentTimeMillis();
		return bytes;
	}

	/**
	 * Visits this node and those below it, breadth first (level by level) or depth first, until the visitor
	 * returns false. Returns whether every node was visited.
	 */
	public boolean send(SendMode mode, Predicate<Stream2> visitor) {
		if (mode == SendMode.BREADTH_FIRST || mode == SendMode.LEVEL_BY_LEVEL) {
			Deque<Stream2> queue = new ArrayDeque<>();
			queue.add(this);
			while (!queue.isEmpty()) {
				Stream2 node = queue.pollFirst();
				if (!visitor.test(node)) return false;
				queue.addAll(node.streamChildren());
			}
			return true;
		}
		if (!visitor.test(this)) return false;
		for (Stream2 child : streamChildren()) {
			if (!child.send(mode, visitor)) return false;
		}
		return true;
	}

	/** The child nodes that are streams. */
	private List<Stream2> streamChildren() {
		List<Stream2> result = new ArrayList<>();
		List<TreeNode4> children = getChildren();
		if (children != null) {
			for (TreeNode4 child : children) {
				if (child instanceof Stream2) result.add((Stream2) child);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
