package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks on the files a locator or an index refers to; and a locator file itself: a record file (the record files'
 * magic number, the locator version, then tag/size/content records) whose locator records point to the source of an
 * element's data.
 */
public class FileChecks {

	/** Whether the file is an existing, readable regular file. */
	public static boolean isValid(File file) {
		return file != null && file.isFile() && file.canRead();
	}

	/** Whether the file is a locator file: a readable file starting with the record files' magic number. */
	public static boolean isLocator(File file) {
		if (!isValid(file)) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
			return in.readInt() == RecordFile.MAGIC;
		} catch (IOException e) {
			return false;
		}
	}

	/** Whether the target points to the path. */
	public static boolean isSameLocation(LocatorTarget target, Path path) {
		return target != null && target.isSet() && path != null
				&& target.get().toAbsolutePath().normalize().equals(path.toAbsolutePath().normalize());
	}

	/** A locator at the other file that points where the given one points. */
	public static FileChecks relocate(FileChecks locator, Path file) {
		FileChecks moved = new FileChecks(file, locator.source, locator.handler, false, locator.version);
		moved.root = moved.newTree(locator.getTargetPath());
		return moved;
	}

	private final Path file;
	private final Path source;
	private final Handler2 handler;
	private final LocatorVersion version;
	private NodeEntry root;

	/**
	 * The locator file at the path; when create, it is made in memory pointing to the source (export writes it), else
	 * it is read by load.
	 */
	public FileChecks(Path file, Path source, Handler2 handler, boolean create, LocatorVersion version) {
		this.file = file;
		this.source = source;
		this.handler = handler;
		this.version = version != null ? version : LocatorVersion.LOCATOR_V1;
		if (create) {
			root = newTree(source);
		}
	}

	private NodeEntry newTree(Path target) {
		RootNode node = new RootNode();
		node.setIndexFile(file.toAbsolutePath().toFile());
		node.setHandler(handler);
		NodeEntry tree = new NodeEntry(null, node);
		new LocatorEntry(tree, new LocatorNode(0, 0, new LocatorTarget(target)));
		return tree;
	}


	/** Where the first locator points; null when it points nowhere. */
	public Path getTargetPath() {
		LocatorEntry entry = NodeEntry.find(root, SearchMode.DFS);
		return entry != null && entry.getTarget() != null ? entry.getTarget().get() : null;
	}

	/** Reads the file; false when it is no locator file or cannot be read. */
	public boolean load() {
		NodeEntry tree = newTree(null);
		tree.getChildren().clear();
		try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
			if (in.readInt() != RecordFile.MAGIC) {
				return false;
			}
			in.readShort();
			long offset = 6;
			while (true) {
				short tag;
				try {
					tag = in.readShort();
				} catch (EOFException end) {
					break;
				}
				int size = NodeType.readSize(in);
				offset += 6;
				if (NodeType.fromCode(tag) == NodeType.LOCATOR) {
					String target = NodeType.readString(in);
					in.skipBytes(size - (target.getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 2));
					new LocatorEntry(tree, new LocatorNode(offset, size,
							new LocatorTarget(target.isEmpty() ? null : file.toAbsolutePath().resolveSibling(target))));
				} else {
					in.skipBytes(size);
				}
				offset += size;
			}
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
		root = tree;
		return true;
	}

	public NodeEntry getRootEntry() {
		return root;
	}

	public NodeEntry getTree() {
		return root;
	}

	/** The handler of the element's files: the given one, or the root record's, else that of the element the locator points to. */
	public Handler2 getHandler() {
		if (handler != null) {
			return handler;
		}
		Handler2 rootHandler = root != null && root.getNode() instanceof RootNode ? ((RootNode) root.getNode()).getHandler() : null;
		Path target = rootHandler == null ? getTargetPath() : null;
		return target != null && Element4.isValid(target) ? new Element4(target, null, true).getHandler() : rootHandler;
	}

	/** Writes the file with the given locator entries (all of the tree's when null); false when it cannot be written. */
	public boolean export(List<LocatorEntry> entries) {
		List<LocatorEntry> written = entries;
		if (written == null) {
			written = new ArrayList<>();
			if (root != null) {
				for (NodeEntry e : root.getChildren()) {
					if (e instanceof LocatorEntry) {
						written.add((LocatorEntry) e);
					}
				}
			}
		}
		try {
			if (file.toAbsolutePath().getParent() != null) {
				Files.createDirectories(file.toAbsolutePath().getParent());
			}
			try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
				out.writeInt(RecordFile.MAGIC);
				out.writeShort(version.ordinal());
				for (LocatorEntry e : written) {
					LocatorTarget target = e.getTarget();
					String text = target == null || !target.isSet() ? ""
							: relative(target.get());
					out.writeShort(NodeType.LOCATOR.getCode());
					NodeType.writeString(out, text, true);
				}
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}

	/** The path as written: relative to the locator file's folder when it can be. */
	private String relative(Path target) {
		Path folder = file.toAbsolutePath().getParent();
		try {
			return folder != null ? folder.relativize(target.toAbsolutePath()).toString() : target.toString();
		} catch (IllegalArgumentException e) {
			return target.toAbsolutePath().toString();
		}
	}
}
