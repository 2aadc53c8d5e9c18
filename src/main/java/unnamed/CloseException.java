package unnamed;

import java.io.IOException;

/** A failure while closing a stream reader. */
public class CloseException extends IOException {

	private static final long serialVersionUID = 1L;

	public CloseException(String message) {
		super(message);
	}

	public CloseException(String message, Throwable cause) {
		super(message, cause);
	}
}
