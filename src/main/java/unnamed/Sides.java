package unnamed;

/** The faces of a solid (the front or back side of an object, or a cylinder's or box's surfaces), as an entity. */
public class Sides extends Entity2 {

	public Sides() {
	}

	public Sides(AppContext3 context, Project project) {
		super(context, project);
	}
}
