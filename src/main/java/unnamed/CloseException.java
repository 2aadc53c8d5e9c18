package unnamed;

import java.io.IOException;

/** A failure while closing a stream reader. */
public class CloseException extends IOException {


	public CloseException(String message) {
		super(message);
	}

	public CloseException(String message, Throwable cause) {
		super(message, cause);
	}
}
