package unnamed;

import java.io.IOException;

/** Thrown when a project's file stream cannot be opened or decoded. */
public class StreamException extends IOException {

	public StreamException(String message) {
		super(message);
	}

	public StreamException(String message, Throwable cause) {
		super(message, cause);
	}
}
