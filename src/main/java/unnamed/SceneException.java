package unnamed;

/** Thrown when a scene cannot be built from its description. */
public class SceneException extends Exception {
	private static final long serialVersionUID = 1L;

	public SceneException(String message) {
		super(message);
	}

	public SceneException(String message, Throwable cause) {
		super(message, cause);
	}
}
