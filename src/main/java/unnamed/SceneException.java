package unnamed;

/** Thrown when a scene cannot be built from its description. */
public class SceneException extends Exception {


	public SceneException(String message, Throwable cause) {
		super(message, cause);
	}
}
