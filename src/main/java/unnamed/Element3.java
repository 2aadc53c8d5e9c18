package unnamed;

import geometry.Matrix42;
import geometry.Point2;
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
	/** Whether the points make a usable shape. */
	protected boolean valid;
	/** Whether the inner lines are drawn. */
	protected boolean showInner;
	protected boolean selectable = true;
	/** The shape's offset within its transform, and the inverse of the transform. */
	protected Matrix42 offset = identity();
	protected Matrix42 inverse = identity();
	/** Metres per model unit. */
	private float unitScale = 1.0f;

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

	/** The area enclosed by the (planar) outline, by Newell's method; 0 for an open line. */
	public double computeArea() {
		if (!hasAreaFace()) {
			return 0;
		}
		double nx = 0, ny = 0, nz = 0;
		for (int i = 0, n = points.size(); i < n; i++) {
			Point33 a = points.get(i);
			Point33 b = points.get((i + 1) % n);
			nx += (double) (a.y - b.y) * (a.z + b.z);
			ny += (double) (a.z - b.z) * (a.x + b.x);
			nz += (double) (a.x - b.x) * (a.y + b.y);
		}
		return Math.sqrt(nx * nx + ny * ny + nz * nz) / 2;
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

	public boolean isParametricFlag() {
		return isParametric();
	}

	/** The two end points of segment {@code index}; the last segment of an outline closes it. */
	public Point33[] getSegmentPoints(int index, boolean copy) {
		Point33 a = points.get(index);
		Point33 b = points.get((index + 1) % points.size());
		return copy ? new Point33[] { new Point33(a), new Point33(b) } : new Point33[] { a, b };
	}

	/** The outline seen from above: the world points on the ground plane (x, z). */
	public List<Point2> getFootprint() {
		List<Point2> result = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			Point33 p = getPoint(i, true);
			result.add(new Point2(p.x, p.z));
		}
		return result;
	}

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	public float getUnitScale() {
		return unitScale;
	}

	public void setUnitScale(float unitScale) {
		this.unitScale = unitScale;
	}

	/** Whether there is something to draw: a valid shape of at least two points that is shown. */
	public boolean isRenderable() {
		return valid && points.size() > 1 && isVisible();
	}

	/** Marks the shape changed. */
	public void notifyChanged(boolean changed) {
		if (changed) markDirty(true);
	}

	/** Drops the cached bounds; marks the shape changed when {@code notify}. */
	public void resetCache(boolean notify) {
		invalidate(true, false, notify);
	}

	public float getLineWidth() {
		return getThickness();
	}

	/** The world position of handle {@code index}: the point of that index. */
	public Point33 getHandlePosition(int index) {
		return getPoint(index, true);
	}

	/** How the handles are edited: -1 when the shape is not valid, 2 for an outline, 11 for an open line. */
	public int getHandleMode() {
		if (!valid) {
			return -1;
		}
		return closed ? 2 : 11;
	}

	/** The size of {@link #writeTo(ByteBuffer)}'s record: the point count and three floats a point. */
	public int getByteSize() {
		return 4 + 12 * points.size();
	}

	/** Writes the point count and the points (x, y, z as floats); false when the buffer is too small. */
	public boolean writeTo(java.nio.ByteBuffer output) {
		if (output.remaining() < getByteSize()) {
			return false;
		}
		output.putInt(points.size());
		for (Point33 p : points) {
			output.putFloat(p.x).putFloat(p.y).putFloat(p.z);
		}
		return true;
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
