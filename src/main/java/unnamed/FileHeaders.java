package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reads and rewrites XML files in place, keeping their permissions. */
public final class FileHeaders {
	private static final PosixFilePermission[] BITS = { PosixFilePermission.OTHERS_EXECUTE,
			PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ, PosixFilePermission.GROUP_EXECUTE,
			PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ, PosixFilePermission.OWNER_EXECUTE,
			PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };
	private static final int DEFAULT_BUFFER = 8192;
	private static final int DEFAULT_MODE = 0644;

	/** What is kept of a file while it is rewritten: its buffer size, permission bits and sizes. */
	public static class State {
		public int bufferSize = DEFAULT_BUFFER;
		public int mode = DEFAULT_MODE;
		public long dataSize;
		public long fileSize;
	}

	private FileHeaders() {
	}

	/** The file's permission bits (a default where the file system has none) and size. */
	public static State readState(File file) throws IOException {
		State state = new State();
		Path path = file.toPath();
		state.fileSize = Files.size(path);
		state.dataSize = state.fileSize;
		try {
			Set<PosixFilePermission> perms = Files.getPosixFilePermissions(path);
			int mode = 0;
			for (int i = 0; i < BITS.length; i++)
				if (perms.contains(BITS[i]))
					mode |= 1 << i;
			state.mode = mode;
		} catch (UnsupportedOperationException e) {
			state.mode = DEFAULT_MODE;
		}
		return state;
	}

	public static byte[] readContent(File file, State state) throws IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		state.dataSize = data.length;
		return data;
	}

	/** The XML document the bytes hold, or null when they hold none. */
	public static Document parseContent(byte[] content) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	/** Gives the (rewritten) file back its permission bits where the file system has them. */
	public static void writeState(File file, State state) throws IOException {
		Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
		for (int i = 0; i < BITS.length; i++)
			if ((state.mode & (1 << i)) != 0)
				perms.add(BITS[i]);
		try {
			Files.setPosixFilePermissions(file.toPath(), perms);
		} catch (UnsupportedOperationException e) {
			// the file system keeps no permission bits
		}
	}
}
