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
	protected int activeIndex = -1;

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

	public int getPointCount() {
		return points.size();
	}

	/** The index of the point being edited, -1 when none. */
	public int getActiveIndex() {
		return activeIndex;
	}

	public void setActiveIndex(int index) {
		this.activeIndex = index;
	}

	@Override
	public void resetState() {
		super.resetState();
		activeIndex = -1;
	}

	/** An outline of at least three points encloses an area. */
	public boolean hasAreaFace() {
		return closed && points.size() > 2;
	}

	public boolean hasPerimeter() {
		return closed;
	}

	public boolean hasOutline() {
		return points.size() > 1;
	}

	/** A plain line or outline is not made of parts. */
	public boolean hasComponents() {
		return false;
	}

	/** Points given one by one, not computed from parameters. */
	public boolean isParametric() {
		return false;
	}

	public boolean supportsHandles() {
		return true;
	}

	public boolean supportsRotation() {
		return true;
	}

	public void rebuildGeometry() {
		updateBounds();
	}

	public void rebuildAll() {
		resetState();
		rebuildGeometry();
	}

	/** The area enclosed by the outline in its plane (x, y); 0 for an open line. */
	public double computeArea() {
		if (!hasAreaFace()) {
			return 0;
		}
		double twice = 0;
		for (int i = 0, n = points.size(); i < n; i++) {
			Point33 a = points.get(i);
			Point33 b = points.get((i + 1) % n);
			twice += (double) a.x * b.y - (double) b.x * a.y;
		}
		return Math.abs(twice) / 2;
	}

	public double getArea() {
		return computeArea();
	}

	/** A flat shape holds no volume. */
	public double computeVolume() {
		return 0;
	}

	public int getHandleCount() {
		return points.size();
	}

	public int getEdgeCount() {
		int n = points.size();
		return n < 2 ? 0 : closed ? n : n - 1;
	}

	public int getLineCount() {
		return getEdgeCount();
	}

	public int getFaceCount() {
		return hasAreaFace() ? 1 : 0;
	}

	public int getOrdinalIndex(int nativeIndex) {
		return nativeIndex;
	}

	public int getOrdinalOffset(int nativeIndex) {
		return nativeIndex;
	}

	public int getSelectedIndexAlt() {
		return activeIndex;
	}

	/** A copy of the point; in world coordinates (through the item's transform) when {@code absolute} is set. */
	public Point33 getPoint(int index, boolean absolute) {
		Point33 p = new Point33(points.get(index));
		if (absolute && getTransform() != null) {
			getTransform().transform(p);
		}
		return p;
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
