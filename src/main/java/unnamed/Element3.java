package unnamed;

import geometry.Point33;

import java.util.ArrayList;
import java.util.List;

/** A shape made of a sequence of points: a line (open) or an outline (closed). */
public class Element3 extends Entity2 {

	protected final List<Point33> points = new ArrayList<>();
	protected boolean closed;
	protected AppContext3 context;
	protected Project owningProject;

	public Element3() {
	}

	public Element3(AppContext3 context, Project project) {
		this.context = context;
		this.owningProject = project;
	}

	/** The points of the shape; a copy when {@code copy} is set. */
	public List<Point33> getPoints(boolean copy) {
		return copy ? new ArrayList<>(points) : points;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Whether the shape is an open line (not an outline). */
	public boolean isLinear() {
		return !closed;
	}

	@Override
	public Project getProject() {
		return owningProject != null ? owningProject : super.getProject();
	}
}
