package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3f;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

/**
 * A track: a chain of points (in local coordinates) with a radius, placed by the track matrix; the tag matrix places
 * its label.
 */
public class Component2 extends Entity2 {

	private final List<Point33> points = new ArrayList<>();
	private double radius;
	private final Matrix42 trackMatrix = new Matrix42();
	private final Matrix42 tagMatrix = new Matrix42();
	private boolean shapeFinished;

	public Component2(AppContext3 context, Project project) {
		super(context, project);
		trackMatrix.setIdentity();
		tagMatrix.setIdentity();
	}

	public Matrix42 getTrackMatrix() {
		return trackMatrix;
	}

	public Matrix42 getTagMatrix() {
		return tagMatrix;
	}

	public int getPointCount() {
		return points.size();
	}

	public int getNodeCount() {
		return points.size();
	}

	/** The point, in local coordinates or (if {@code world}) placed by the track matrix. */
	public Point33 getPoint(int index, boolean world) {
		Point33 p = new Point33(points.get(index));
		if (world)
			trackMatrix.transform(p);
		return p;
	}

	public List<Point33> getPoints() {
		return Collections.unmodifiableList(points);
	}

	/** Takes the points (float or double tuples) as the new chain. */
	public void setPoints(List<?> newPoints) {
		points.clear();
		for (Object o : newPoints) {
			if (o instanceof Point3f)
				points.add(new Point33((Point3f) o));
			else if (o instanceof org.jogamp.vecmath.Tuple3d)
				points.add(new Point33((org.jogamp.vecmath.Tuple3d) o));
		}
		shapeFinished = false;
	}

	/** The chain through the points, with the given radius. */
	public void setSpan(List<Point32> span, float radius) {
		setPoints(span);
		this.radius = radius;
	}

	/** A single node at the centre, with the given radius. */
	public void setShape(Point33 center, double radius) {
		points.clear();
		points.add(new Point33(center));
		this.radius = radius;
		shapeFinished = false;
	}

	/** The centre of the points, in local coordinates or (if {@code world}) placed by the track matrix. */
	public Point33 getCenter(boolean world) {
		Point33 c = new Point33();
		if (!points.isEmpty()) {
			for (Point33 p : points)
				c.add(p);
			c.scale(1.0f / points.size());
		}
		if (world)
			trackMatrix.transform(c);
		return c;
	}

	public double getRadius(boolean world) {
		return world ? radius * trackMatrix.getScale() : radius;
	}

	public double getWidth(boolean world) {
		return 2.0 * getRadius(world);
	}

	/** Sets the size across the track. */
	public void setSize(double extent) {
		radius = 0.5 * extent;
	}

	/** The size across the track. */
	public double getExtent(boolean world) {
		return getWidth(world);
	}

	public double getTotalLength() {
		double length = 0.0;
		for (int i = 1; i < points.size(); i++)
			length += points.get(i).distance(points.get(i - 1));
		return length;
	}

	/**
	 * Smooths the chain: each inner point moves by {@code factor} towards the middle of its neighbours; an
	 * {@code interactive} update also refreshes the item.
	 */
	public void update(double factor, boolean interactive) {
		if (points.size() > 2) {
			List<Point33> old = new ArrayList<>();
			for (Point33 p : points)
				old.add(new Point33(p));
			for (int i = 1; i < points.size() - 1; i++) {
				Point33 mid = new Point33(old.get(i - 1));
				mid.add(old.get(i + 1));
				mid.scale(0.5f);
				points.get(i).interpolate(mid, (float) factor);
			}
			shapeFinished = false;
		}
		if (interactive)
			refresh();
	}

	public void finishShape() {
		shapeFinished = true;
	}


	/** Builds the shape again from the points. */
	public void rebuild() {
		shapeFinished = false;
		update(false);
		finishShape();
	}

	/** Makes the current shape the saved one. */
	public void commit() {
		finishShape();
		update(true);
	}

	/**
	 * Puts the track into the document, named by the label (when given); visible and locked as asked, its shape built
	 * again if asked, and the document's listeners told if asked.
	 */
	public void layout(DocumentInfo document, String label, boolean visible, boolean rebuild, boolean locked, boolean notify) {
		if (label != null && !label.isEmpty()) {
			setName(label, false);
		}
		setVisible(visible);
		setLocked(locked);
		if (rebuild) {
			rebuild();
		}
		if (document != null) {
			document.addEntity(this);
			if (notify) {
				document.fireEvent(ArtifactEvent.ITEM_ADDED, false);
			}
		}
	}

	/** A box around the track: the size across it on the two sides, its length (and the size) along it. */
	public Mesh toMesh(double size) {
		Basis basis = new Basis();
		basis.setOrigin(getCenter(true));
		if (points.size() >= 2) {
			Point33 a = getPoint(0, true), b = getPoint(points.size() - 1, true);
			org.jogamp.vecmath.Vector3d axis = new org.jogamp.vecmath.Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
			org.jogamp.vecmath.Vector3d side = Math.abs(axis.z) < 0.9 * axis.length()
					? new org.jogamp.vecmath.Vector3d(0, 0, 1) : new org.jogamp.vecmath.Vector3d(1, 0, 0);
			basis.setAxes(axis, side, false, false);
		}
		double half = 0.5 * size;
		return Mesh.create(basis, getProject(), 0.5 * getTotalLength() + half, half, half);
	}

	/** The chain of the track's points, to edit in world coordinates. */
	public static Chain pathOf(Component2 track) {
		return track.new Chain();
	}

	/** The radius the track's shape is built with. */
	public static double settingsOf(Component2 track) {
		return track.radius;
	}

	/** The options set on the track. */
	public static List<Option> optionsOf(Component2 track) {
		return track.getOptions();
	}

	/** The option flags of the track. */
	public static long flagsOf(Component2 track) {
		return track.getOptionFlags();
	}

	/** The length of the track, which a move may at most double. */
	public static double limitsOf(Component2 track) {
		return track.getTotalLength();
	}

	/** The points of the track, edited in world coordinates (through the track matrix). */
	public class Chain {

		private Point33 toLocal(Point32 world, Matrix42 trackMatrix) {
			Matrix42 inverse = new Matrix42(trackMatrix != null ? trackMatrix : Component2.this.trackMatrix);
			inverse.invert();
			Point33 p = new Point33((float) world.x, (float) world.y, (float) world.z);
			inverse.transform(p);
			return p;
		}

		/**
		 * Moves the point to the world position; an end point takes the tag (label) matrix along by the same step. The
		 * track keeps the radius, options and flags given; the move is refused (false) when it would make the track
		 * longer than twice the given length.
		 */
		public boolean moveTo(int index, Point32 world, Matrix42 trackMatrix, Matrix42 tagMatrix, double radius,
				List<Option> options, long flags, double length) {
			if (index < 0 || index >= points.size()) {
				return false;
			}
			Point33 old = points.get(index);
			Point33 moved = toLocal(world, trackMatrix);
			points.set(index, moved);
			if (length > 0 && getTotalLength() > 2 * length) {
				points.set(index, old);
				return false;
			}
			if (tagMatrix != null && (index == 0 || index == points.size() - 1)) {
				org.jogamp.vecmath.Vector3f step = new org.jogamp.vecmath.Vector3f(moved.x - old.x, moved.y - old.y, moved.z - old.z);
				org.jogamp.vecmath.Vector3f t = new org.jogamp.vecmath.Vector3f();
				tagMatrix.get(t);
				t.add(step);
				tagMatrix.setTranslation(t);
			}
			Component2.this.radius = radius;
			if (options != null && options != getOptions()) {
				getOptions().clear();
				getOptions().addAll(options);
			}
			setOptions(flags, false);
			shapeFinished = false;
			return true;
		}

		/** Inserts a copy of the point before the index (of the last point at the end). */
		public void insertAt(int index) {
			if (points.isEmpty()) {
				return;
			}
			int i = Math.max(0, Math.min(index, points.size()));
			points.add(i, new Point33(points.get(Math.min(i, points.size() - 1))));
			shapeFinished = false;
		}

		/** Sets the point to the world position and names it; the tag matrix, when given, is placed at it. */
		public void setAt(int index, String name, Point32 world, Matrix42 trackMatrix, Matrix42 tagMatrix) {
			Point33 p = toLocal(world, trackMatrix);
			points.set(index, p);
			if (name != null) {
				setProperty("point." + index, name, false);
			}
			if (tagMatrix != null) {
				tagMatrix.setTranslation(new org.jogamp.vecmath.Vector3f(p.x, p.y, p.z));
			}
			shapeFinished = false;
		}
	}

	/** Marks the event on the item, and shows the change unless {@code quiet}. */
	public void fire(ArtifactEvent event, boolean quiet) {
		setFlag(event, true);
		if (!quiet)
			refresh();
	}

	public void notifyChange(ArtifactEvent event, boolean quiet) {
		fire(event, quiet);
	}
}
