package unnamed;

import geometry.Camera;
import geometry.Point2;
import geometry.R3;

/**
 * A view to project a render through: the eye's position, its viewing direction (along x when none is given) and
 * field of view; the scene's size is the angular size of the view.
 */
public class Projector extends Scene2 {
	private final R3 position;
	private final Camera direction;
	private final double fieldOfView;

	public Projector(R3 position, Camera direction, double fieldOfView) {
		super(0, "projector", FileState.VIRTUAL, null, null);
		this.position = position;
		this.direction = direction != null ? direction : new Camera(1, 0, 0);
		this.fieldOfView = fieldOfView;
		setSize(new Point2(fieldOfView, fieldOfView));
	}




	/** The angular width and height of the view. */
	public Point2 getViewSize() {
		return getSize();
	}
}
