package unnamed;

/** The base of the elements that can be intersected with other elements (spheres, ...). */
public abstract class Intersection extends Element3 {

	protected Intersection() {
	}

	protected Intersection(AppContext3 context, Project project) {
		super(context, project);
	}
}
