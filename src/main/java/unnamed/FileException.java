/*
 * Runtime exception tied to an owning LineFile, recording a file and an index along with either a
 * message or a wrapped cause.
 */
package unnamed;

import java.io.File;

@SuppressWarnings({"serial"})
class FileException extends RuntimeException {

	private File file;
	private int index;

		public FileException( LineFile parent, String message, File file, int index) {
			super( message);
			this.owner = parent;
			this.file = file;
			this.index= index;
		}
		public FileException( LineFile parent, Exception e, File file, int index) {
			super( e);
			this.owner = parent;
			this.file = file;
			this.index= index;
		}

	public final LineFile owner;
}
