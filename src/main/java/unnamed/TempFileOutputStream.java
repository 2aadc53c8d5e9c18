package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

/**
 * Writes a file through a temporary file beside it: the target is only replaced, in one move, when the stream is
 * closed, so a failed write leaves the old file as it was. The mode gives the POSIX permission bits of the new file
 * (0 keeps the default ones).
 */
public class TempFileOutputStream extends FilterOutputStream {
	private static final PosixFilePermission[] BITS = { PosixFilePermission.OTHERS_EXECUTE,
			PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ, PosixFilePermission.GROUP_EXECUTE,
			PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ, PosixFilePermission.OWNER_EXECUTE,
			PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

	private final File target;
	private final File temp;
	private final int mode;
	private boolean closed;

	public TempFileOutputStream(File target, int bufferSize, int mode) throws IOException {
		this(target, File.createTempFile(target.getName(), ".tmp", target.getAbsoluteFile().getParentFile()),
				bufferSize, mode);
	}

	private TempFileOutputStream(File target, File temp, int bufferSize, int mode) throws IOException {
		super(new BufferedOutputStream(new FileOutputStream(temp), bufferSize > 0 ? bufferSize : 8192));
		this.target = target;
		this.temp = temp;
		this.mode = mode;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		try {
			super.close();
		} catch (IOException e) {
			Files.deleteIfExists(temp.toPath());
			throw e;
		}
		Path from = temp.toPath();
		Path to = target.toPath();
		try {
			Files.move(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException e) {
			Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
		}
		if (mode != 0) {
			Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
			for (int i = 0; i < BITS.length; i++) {
				if ((mode & (1 << i)) != 0) {
					permissions.add(BITS[i]);
				}
			}
			try {
				Files.setPosixFilePermissions(to, permissions);
			} catch (UnsupportedOperationException e) {
				// the file system has no POSIX permissions: the default ones stay
			}
		}
	}
}
