package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix4;
import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/**
 * The reference frame of a project (its name, files, coordinate format and the matrix from the project's local
 * coordinates to world coordinates), with the conversions between local and world coordinates.
 */
public interface ColorMap {

	/** Folders whose files a project loads by itself. */
	interface PathList {
		List<Path> getPaths();
	}

	/** The autoload folders of the project: its "autoload" folder, when it has one. */
	default PathList getAutoloadPaths() {
		Path p = getPath();
		Path folder = p == null ? null : p.resolve("autoload");
		List<Path> paths = folder != null && Files.isDirectory(folder) ? List.of(folder) : List.of();
		return () -> paths;
	}

	String getName();

	String getTitle();

	default String getLabel() {
		String title = getTitle();
		return title != null && !title.isEmpty() ? title : getName();
	}

	Path getPath();

	String getArtist();

	String getChart();

	/** The directory to highlight: the project's directory. */
	default String getHighlight() {
		Path p = getPath();
		return p == null ? "" : p.toString();
	}

	/** The matrix from local to world coordinates, or its inverse. */
	Matrix4 getMatrix(boolean inverse);

	default boolean hasMatrix() {
		return getMatrix(false) != null;
	}

	CoordinateFormat getCoordinateFormat();

	/** How the entities read for the map are put into its document tree. */
	default EntityRenderer getRenderer() {
		return EntityRenderer.DEFAULT;
	}

	default CoordinateFormat getFormat() {
		return getCoordinateFormat();
	}

	Counter3 getCounter();
	/** The counter that owns the project's documents. */
	default Counter3 getOwner() {
		return getCounter();
	}

	DocumentInfo.Views getViews();

	ModelDocument getDocument();

	Object getData();

	boolean isDirty();

	boolean isActive();

	void ensureLoaded();

	/** The extent of the project, in world coordinates ({@code local} false) or local ones. */
	Bounds getRange(boolean local);

	/** The vector from local to world directions ({@code toWorld}) or back. */
	default Camera transform(Camera v, boolean toWorld) {
		Camera r = new Camera(v);
		if (hasMatrix())
			getMatrix(!toWorld).transform(r);
		return r;
	}

	default Camera transform(Camera v) {
		return transform(v, true);
	}

	/** A model point shown in display (world) coordinates. */
	default Point33 toDisplay(float x, float y, float z, boolean toWorld) {
		Point3d p = new Point3d(x, y, z);
		if (hasMatrix())
			getMatrix(!toWorld).transform(p);
		return new Point33(p);
	}

	default Point33 toDisplay(Point33 p, boolean toWorld) {
		return toDisplay(p.x, p.y, p.z, toWorld);
	}

	default MutableVector3 toDisplayVector(MutableVector3 v, boolean toWorld) {
		Vector3d d = new Vector3d(v.x, v.y, v.z);
		if (hasMatrix())
			getMatrix(!toWorld).transform(d);
		return new MutableVector3(d);
	}

	/** A display (world) point in model coordinates. */
	default Point32 toModel(double x, double y, double z, boolean fromWorld) {
		Point32 p = new Point32(x, y, z);
		if (hasMatrix())
			getMatrix(fromWorld).transform(p);
		return p;
	}

	static Matrix4 matrixOf(ColorMap map, boolean inverse) {
		return map != null && map.hasMatrix() ? map.getMatrix(inverse) : null;
	}

	static Matrix4 buildTransform(ColorMap map, boolean inverse) {
		Matrix4 m = matrixOf(map, inverse);
		if (m == null) {
			m = new Matrix4();
			m.setIdentity();
		}
		return m;
	}

	static Point32 toPoint(double x, double y, double z, ColorMap map) {
		Point32 p = new Point32(x, y, z);
		Matrix4 m = matrixOf(map, false);
		if (m != null)
			m.transform(p);
		return p;
	}

	static Vector3 toVector(Vector3 v, ColorMap map) {
		Vector3 r = new Vector3(v);
		Matrix4 m = matrixOf(map, false);
		if (m != null)
			m.transform(r);
		return r;
	}

	static Dimensions toWorld(Dimensions p, ColorMap map) {
		return transformPoint(p, map);
	}

	/** The point moved into world coordinates, in place; returned for chaining. */
	static Point32 toWorld(Point32 p, ColorMap map) {
		Matrix4 m = matrixOf(map, false);
		if (m != null)
			m.transform(p);
		return p;
	}

	static Point32 toWorld(Point33 p, ColorMap map) {
		return toPoint(p.x, p.y, p.z, map);
	}

	static Vector3 toWorld(MutableVector3 v, ColorMap map) {
		return toVector(new Vector3(v), map);
	}

	static Dimensions transformPoint(Dimensions p, ColorMap map) {
		Dimensions r = new Dimensions(p);
		Matrix4 m = matrixOf(map, false);
		if (m != null)
			m.transform(r);
		return r;
	}

	static Camera transformVector(Camera v, ColorMap map) {
		Camera r = new Camera(v);
		Matrix4 m = matrixOf(map, false);
		if (m != null)
			m.transform(r);
		return r;
	}

	static Dimensions toLocal(Dimensions p, ColorMap map) {
		Dimensions r = new Dimensions(p);
		Matrix4 m = matrixOf(map, true);
		if (m != null)
			m.transform(r);
		return r;
	}

	/** A world direction in the map's local axes. */
	static Camera toLocal(Camera v, ColorMap map) {
		return toProjectVector(v, map);
	}

	static Dimensions toProjectPoint(Dimensions p, ColorMap map) {
		return toLocal(p, map);
	}

	static Camera toProjectVector(Camera v, ColorMap map) {
		Camera r = new Camera(v);
		Matrix4 m = matrixOf(map, true);
		if (m != null)
			m.transform(r);
		return r;
	}

	/**
	 * The matrix of {@link #toGlobal(Dimensions, ColorMap, Entity)}: from the entity's frame (the map's when no entity
	 * is given) to world coordinates; with {@code toWorld} false, the other way.
	 */
	static Bounds createMatrix(ColorMap map, Entity entity, boolean toWorld) {
		Bounds m = new Bounds(buildTransform(map, false));
		if (entity != null && entity.getPosition() != null) {
			m.m03 += entity.getPosition().x;
			m.m13 += entity.getPosition().y;
			m.m23 += entity.getPosition().z;
		}
		if (!toWorld)
			m.invert();
		return m;
	}

	/** A point of the entity's frame (or of the map when no entity is given) in world coordinates. */
	static Dimensions toGlobal(Dimensions p, ColorMap map, Entity entity) {
		Dimensions r = toWorld(p, map);
		if (entity != null && entity.getPosition() != null)
			r.add(entity.getPosition());
		return r;
	}

	static Dimensions toLocal(Dimensions p, Entity entity, ColorMap map) {
		Dimensions r = new Dimensions(p);
		if (entity != null && entity.getPosition() != null)
			r.sub(entity.getPosition());
		return toLocal(r, map);
	}

	/** A local point projected to world coordinates. */
	static Point32 project(Point33 p, ColorMap map) {
		return toPoint(p.x, p.y, p.z, map);
	}

	/** A point snapped into the map's frame: to world and back, rounded to the float grid of local points. */
	static Point32 snap(Point32 p, ColorMap map) {
		Dimensions local = toLocal(new Dimensions(p), map);
		Point3f f = new Point3f(local);
		return toPoint(f.x, f.y, f.z, map);
	}

	static Point32 toWorld(Point33 p, Matrix4f frame) {
		Point3f r = new Point3f(p);
		if (frame != null)
			frame.transform(r);
		return new Point32(r);
	}

	static Point32 toLocal(Point32 p, Matrix4f frame) {
		Point3d r = new Point3d(p);
		if (frame != null) {
			Matrix4d inv = new Matrix4d(frame);
			inv.invert();
			inv.transform(r);
		}
		return new Point32(r);
	}

	/** The factors from world units into the project's coordinates (directions do not move with its origin). */
	static Vector3 convert(Vector3 factors, Preferences2 preferences, Project project) {
		return project == null ? new Vector3(factors) : project.toVector(factors, true);
	}

	/** The point in world coordinates ({@code toWorld}) or in the project's local ones. */
	default Point32 transformPoint(Point33 p, boolean toWorld) {
		Point32 r = new Point32(p);
		transform(r, toWorld);
		return r;
	}

	default Point32 a(Point33 p, boolean toWorld) {
		return transformPoint(p, toWorld);
	}

	/** The direction in world axes ({@code toWorld}) or in the project's local ones. */
	default Vector3 transformVector(MutableVector3 v, boolean toWorld) {
		Vector3 r = new Vector3(v.x, v.y, v.z);
		Matrix4 m = getMatrix(!toWorld);
		if (m != null) {
			m.transform(r);
		}
		return r;
	}

	default Vector3 a(MutableVector3 v, boolean toWorld) {
		return transformVector(v, toWorld);
	}

	/** Moves the point, in place, into world coordinates ({@code toWorld}) or into the project's local ones. */
	default void transform(Point32 p, boolean toWorld) {
		Matrix4 m = getMatrix(!toWorld);
		if (m != null) {
			m.transform(p);
		}
	}
}
