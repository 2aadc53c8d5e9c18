package unnamed;

/** A pick along a ray of the view. */
public class PickRequest {
	public final ViewBounds ray;

	public PickRequest(ViewBounds ray) {
		this.ray = ray;
	}
}
