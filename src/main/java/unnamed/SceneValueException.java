package unnamed;

/** Thrown when a value of a scene description (a coordinate, an altitude) cannot be read. */
public class SceneValueException extends SceneException {

	public SceneValueException(String message, Throwable cause) {
		super(message, cause);
	}
}
