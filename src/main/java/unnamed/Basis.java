package unnamed;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import geometry.VectorLike;
import java.util.ArrayList;
import java.util.List;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A right-handed orthonormal coordinate frame: an origin and three unit axes X, Y, Z (Z is the normal of the XY plane).
 */
public class Basis {

    private final Point32 origin = new Point32();
    private final Vector3 x = new Vector3(1, 0, 0);
    private final Vector3 y = new Vector3(0, 1, 0);
    private final Vector3 z = new Vector3(0, 0, 1);

    public Basis() {
    }

    public Basis(Basis other) {
        // A null source keeps the default world-aligned axes.
        if (other != null) copyFrom(other);
    }

    /**
     * Matrix columns 0 to 2 are the X, Y and Z axes and column 3 is the origin; the bottom row is
     * ignored.
     */
    public Basis(Matrix4d m) {
        x.set(m.m00, m.m10, m.m20);
        y.set(m.m01, m.m11, m.m21);
        z.set(m.m02, m.m12, m.m22);
        origin.set(m.m03, m.m13, m.m23);
    }

    public Basis(org.jogamp.vecmath.Matrix4f m) {
        this(new Matrix4d(m));
    }

    /**
     * Returns the first Basis; if nonNull is false, the first non-null item also ends the search.
     * With nonNull true, only a Basis is returned, else null.
     */
    public static Object firstMatch(List<?> items, boolean nonNull) {
        for (Object o : items) {
            if (o instanceof Basis) return o;
            if (o != null && !nonNull) return o;
        }
        return null;
    }

    public void copyFrom(Basis other) {
        origin.set(other.origin);
        x.set(other.x);
        y.set(other.y);
        z.set(other.z);
    }

    public void set(Basis other) { copyFrom(other); }

    // ---- axes from two directions: the first is the X axis, the second lies in the XY plane

    public void setAxes(Tuple3d first, Tuple3d second, boolean flipNormal, boolean flipSecond) {
        Vector3d a = new Vector3d(first);
        Vector3d b = new Vector3d(second);
        a.normalize();
        Vector3d n = new Vector3d();
        // The normal is a x b; b only needs some part off the line of a, and its length does not
        // matter.
        n.cross(a, b);
        // Parallel or zero directions leave no normal, so a helper replaces b: world Z, or world Y
        // when a is within about 26 degrees of Z (|a.z| >= 0.9).
        if (n.lengthSquared() < 1e-24) {
            b = Math.abs(a.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(0, 1, 0);
            n.cross(a, b);
        }
        n.normalize();
        if (flipNormal) n.negate();
        Vector3d s = new Vector3d();
        // s = n x a is a unit vector perpendicular to a. Without flipNormal it is the part of b
        // across a, on b's side; with it, s is on the other side.
        s.cross(n, a);
        // Negating two axes together keeps X x Y = Z; negating one alone would mirror the frame.
        if (flipSecond) {
            s.negate();
            n.negate();
        }
        x.set(a);
        y.set(s);
        z.set(n);
    }

    public void setAxes(Tuple3f first, Tuple3f second, boolean flipNormal, boolean flipSecond) {
        setAxes(new Vector3d(first), new Vector3d(second), flipNormal, flipSecond);
    }

    /**
     * The arguments are swapped: dir becomes the X axis, and up only fixes the XY plane.
     */
    public void configure(Tuple3d up, Tuple3d dir, boolean flipNormal, boolean flipSecond) { setAxes(dir, up, flipNormal, flipSecond); }
    public void setOrientation(Tuple3d right, Tuple3d up, boolean flipNormal, boolean flipSecond) { setAxes(right, up, flipNormal, flipSecond); }
    /** The axis becomes the Z axis (the normal of the XY plane), the second direction the X axis. */
    public void setFrame(Tuple3d axis, Tuple3d second, boolean flipNormal, boolean flipSecond) { Vector3d up = new Vector3d(); up.cross(new Vector3d(axis), new Vector3d(second)); setAxes(second, up, flipNormal, flipSecond); }
    public void lookAt(Tuple3d direction, Tuple3d up, boolean flipNormal, boolean flipSecond) { setAxes(direction, up, flipNormal, flipSecond); }
    public void alignAxes(Tuple3d first, Tuple3d second, boolean flipNormal, boolean flipSecond) { setAxes(first, second, flipNormal, flipSecond); }
    public void setSources(Tuple3d first, Tuple3d second, boolean flipNormal, boolean flipSecond) { setAxes(first, second, flipNormal, flipSecond); }

    /** Makes the given direction the Z axis (reversed if flip); X and Y become any two perpendicular unit axes. */
    public void setAxis(VectorLike axis, boolean flip) {
        Vector3d n = new Vector3d(axis.getX(), axis.getY(), axis.getZ());
        n.normalize();
        if (flip) n.negate();
        // The helper must not be parallel to n: world X, or world Y when n is within about 26
        // degrees of X.
        Vector3d helper = Math.abs(n.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
        Vector3d a = new Vector3d();
        // helper x n is perpendicular to n but not unit length, hence the normalize; b = n x a
        // that follows is already unit.
        a.cross(helper, n);
        a.normalize();
        Vector3d b = new Vector3d();
        b.cross(n, a);
        x.set(a);
        y.set(b);
        z.set(n);
    }

    /** A view frame: Z looks along the view direction, Y is the up direction made perpendicular to it, X = Y x Z. */
    public void setDirections(Vector3 view, Vector3 up, boolean flipView, boolean flipSide) {
        Vector3d n = new Vector3d(view);
        n.normalize();
        if (flipView) n.negate();
        Vector3d u = new Vector3d(n);
        // Removes from up its part along n. For example, view (0,0,1) with up (0,1,1) gives u =
        // (0,1,0).
        u.scale(-up.dot(n));
        u.add(up);
        // An up along the view leaves nothing, so world Z is used, or world Y when the view is
        // near Z.
        if (u.lengthSquared() < 1e-24) u = Math.abs(n.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(0, 1, 0);
        u.normalize();
        Vector3d s = new Vector3d();
        s.cross(u, n);
        s.normalize();
        // u is rebuilt as n x s so it is exactly perpendicular to n even after the fallback; s x u
        // = n keeps the frame right-handed.
        u.cross(n, s);
        // Negating X and Y together leaves their cross product, the view axis, unchanged.
        if (flipSide) {
            s.negate();
            u.negate();
        }
        x.set(s);
        y.set(u);
        z.set(n);
    }

    // ---- origin

    public void setOrigin(Tuple3d p) { origin.set(p); }
    public void setOrigin(Tuple3f p) { origin.set(p.x, p.y, p.z); }
    public void setPosition(Tuple3f p) { setOrigin(p); }
    public void setPosition(Tuple3d p) { setOrigin(p); }
    public void setTransform(Tuple3d p) { setOrigin(p); }

    public Point32 getOrigin() { return new Point32(origin); }
    public Point33 getPosition() { return new Point33(origin); }
    public Point33 getCenter() { return new Point33(origin); }
    public Camera getOffset() { return new Camera(origin); }

    /** Moves the origin by an offset given in local coordinates. */
    public void shiftOrigin(double dx, double dy, double dz) { origin.set(toPoint(dx, dy, dz)); }

    // ---- axes

    public Camera getXAxis() { return new Camera(x); }
    public Camera getYAxis() { return new Camera(y); }
    public Camera getZAxis() { return new Camera(z); }
    public MutableVector3 getXAxisF() { return new MutableVector3(x); }
    public MutableVector3 getYAxisF() { return new MutableVector3(y); }
    public MutableVector3 getZAxisF() { return new MutableVector3(z); }
    public MutableVector3 getAxisX() { return getXAxisF(); }
    public MutableVector3 getAxisY() { return getYAxisF(); }
    public MutableVector3 getAxisZ() { return getZAxisF(); }
    public MutableVector3 axisX() { return getXAxisF(); }
    public MutableVector3 axisY() { return getYAxisF(); }
    public MutableVector3 axisZ() { return getZAxisF(); }
    public Vector3 getFirstAxis() { return new Vector3(x); }
    public Vector3 getSecondAxis() { return new Vector3(y); }
    public Vector3 getThirdAxis() { return new Vector3(z); }
    public Vector3 getAxis() { return new Vector3(x); }
    public Vector3 getUp() { return new Vector3(y); }
    public Vector3 getFrameAxis() { return new Vector3(x); }
    public Vector3 getDirection() { return new Vector3(z); }
    public MutableVector3 getNormal() { return getZAxisF(); }
    public MutableVector3 getViewVector() { return getZAxisF(); }
    public MutableVector3 getAxisVector() { return getXAxisF(); }

    // ---- local to world

    public Point32 toPoint(double lx, double ly, double lz) {
        // World = origin + lx*X + ly*Y + lz*Z. For example, origin (1,0,0) with world-aligned axes
        // maps local (2,3,0) to (3,3,0).
        return new Point32(origin.x + lx * x.x + ly * y.x + lz * z.x,
                origin.y + lx * x.y + ly * y.y + lz * z.y,
                origin.z + lx * x.z + ly * y.z + lz * z.z);
    }

    public Point32 map(double lx, double ly, double lz) { return toPoint(lx, ly, lz); }
    public Point32 toGlobal(double lx, double ly, int lz) { return toPoint(lx, ly, lz); }
    public Point32 toGlobal(double lx, double ly, double lz) { return toPoint(lx, ly, lz); }

    /** The corners of the rectangle of that width and height centred on the local point (cx, cy, cz), parallel to the x-y plane, counter-clockwise. */
    public java.util.List<Point33> rectanglePoints(double cx, double cy, double cz, double width, double height) {
        java.util.List<Point33> corners = new java.util.ArrayList<>(4);
        // Width 2 and height 1 about the local origin gives corners (-1,-0.5), (1,-0.5), (1,0.5),
        // (-1,0.5).
        double hw = 0.5 * width, hh = 0.5 * height;
        corners.add(new Point33(toPoint(cx - hw, cy - hh, cz)));
        corners.add(new Point33(toPoint(cx + hw, cy - hh, cz)));
        corners.add(new Point33(toPoint(cx + hw, cy + hh, cz)));
        corners.add(new Point33(toPoint(cx - hw, cy + hh, cz)));
        return corners;
    }

    /** Moves the origin to the point, keeping the axes. */
    public void moveOrigin(Tuple3d p) { setOrigin(p); }
    public Point32 transform(double lx, double ly, int lz) { return toPoint(lx, ly, lz); }
    public Point32 pointAt(float lx, float ly, float lz) { return toPoint(lx, ly, lz); }
    public Point32 offsetPoint(double lx, double ly, double lz) { return toPoint(lx, ly, lz); }
    public double toWorldX(double lx, double ly, double lz) { return toPoint(lx, ly, lz).x; }
    public double toWorldY(double lx, double ly, double lz) { return toPoint(lx, ly, lz).y; }
    public double toWorldZ(double lx, double ly, double lz) { return toPoint(lx, ly, lz).z; }

    /** The corners of a width x height rectangle of the XY plane starting at the local point (x0, y0, z0). */
    public List<Point33> rectangleCorners(int x0, int y0, int z0, double width, double height) {
        // Unlike rectanglePoints, (x0, y0) is a corner, not the centre; for positive sizes the
        // rectangle extends towards +X and +Y.
        List<Point33> corners = new ArrayList<>(4);
        corners.add(new Point33(toPoint(x0, y0, z0)));
        corners.add(new Point33(toPoint(x0 + width, y0, z0)));
        corners.add(new Point33(toPoint(x0 + width, y0 + height, z0)));
        corners.add(new Point33(toPoint(x0, y0 + height, z0)));
        return corners;
    }

    // ---- world to local

    private static double dot(Vector3 a, double px, double py, double pz) { return a.x * px + a.y * py + a.z * pz; }

    /**
     * Because the axes are unit and orthogonal, projecting (world - origin) on an axis undoes
     * toPoint.
     */
    public double localX(double wx, double wy, double wz) { return dot(x, wx - origin.x, wy - origin.y, wz - origin.z); }
    public double localY(double wx, double wy, double wz) { return dot(y, wx - origin.x, wy - origin.y, wz - origin.z); }
    public double localZ(double wx, double wy, double wz) { return dot(z, wx - origin.x, wy - origin.y, wz - origin.z); }
    public double localX(Point32 p) { return localX(p.x, p.y, p.z); }
    public double localY(Point32 p) { return localY(p.x, p.y, p.z); }
    public double localZ(Point32 p) { return localZ(p.x, p.y, p.z); }
    public double coordinateOf(Point32 p) { return localX(p); }
    public double offsetOf(Point32 p) { return localZ(p); }

    public double depth(double wx, double wy, double wz) { return localZ(wx, wy, wz); }
    /** The height of the point above the frame's x-y plane (along its normal). */
    public double heightOf(double wx, double wy, double wz) { return localZ(wx, wy, wz); }
    public Dimensions toLocal(double wx, double wy, double wz) { return new Dimensions(localX(wx, wy, wz), localY(wx, wy, wz), localZ(wx, wy, wz)); }
    public Point33 toLocal(Point33 p) { return new Point33(toLocal(p.x, p.y, p.z)); }

    /** A world direction in this frame's axes (no origin shift). */
    public Vector3 toLocalVector(double wx, double wy, double wz) { return new Vector3(dot(x, wx, wy, wz), dot(y, wx, wy, wz), dot(z, wx, wy, wz)); }

    public Point32 toLocal(Point32 world) { return new Point32(localX(world), localY(world), localZ(world)); }

    /**
     * Intersects the line through a point along a direction with the XY plane; returns the record of the hit (the
     * point hit, with the frame's normal), or null when the line is parallel to the plane or the hit lies outside the
     * [0,width]x[0,height] rectangle (unless unbounded).
     */
    public Cursor2Impl intersect(Point32 point, Vector3 direction, boolean unbounded, double width, float height) {
        // The line's rate of approach to the plane; near zero the line is taken as parallel.
        double denom = z.dot(direction);
        if (Math.abs(denom) < 1e-12) return null;
        // t brings the point's height above the plane to zero. A point at height 2 with direction
        // (0,0,-1) on a world-aligned frame gives t = 2. A negative t, a hit behind the point, is
        // not rejected.
        double t = -localZ(point) / denom;
        Point32 hit = new Point32(point.x + t * direction.x, point.y + t * direction.y, point.z + t * direction.z);
        Point32 local = toLocal(hit);
        // Bounds are in local units from the origin and include both edges.
        if (!unbounded && (local.x < 0 || local.x > width || local.y < 0 || local.y > height)) return null;
        Cursor2Impl result = new Cursor2Impl();
        result.add(new Dimensions(hit));
        result.setNormal(getDirection());
        return result;
    }

    /** Turns this frame into its inverse (the world frame expressed in this frame). */
    public void invert() {
        // The new origin must be computed before the axes are overwritten, because toLocal reads
        // them.
        Point32 o = toLocal(new Point32(0, 0, 0));
        // The new axes are the rows of the old rotation; for an orthonormal frame the transpose is
        // the inverse.
        Vector3 nx = new Vector3(x.x, y.x, z.x);
        Vector3 ny = new Vector3(x.y, y.y, z.y);
        Vector3 nz = new Vector3(x.z, y.z, z.z);
        x.set(nx);
        y.set(ny);
        z.set(nz);
        origin.set(o);
    }

    // ---- matrices

    public Matrix4d toMatrix4d() {
        // Uses the same layout the Matrix4d constructor reads: axes as columns, origin in column
        // 3, bottom row 0 0 0 1.
        return new Matrix4d(x.x, y.x, z.x, origin.x,
                x.y, y.y, z.y, origin.y,
                x.z, y.z, z.z, origin.z,
                0, 0, 0, 1);
    }

    public Bounds toTransform() { return new Bounds(toMatrix4d()); }
    public Matrix42 getMatrix() { return new Matrix42(toMatrix4d()); }
    public Matrix42 toMatrix() { return getMatrix(); }
    /** The turn of the frame: its matrix without the move to the origin. */
    public Matrix42 getRotationMatrix() { Matrix42 m = getMatrix(); m.setTranslation(new org.jogamp.vecmath.Vector3f()); return m; }

    public BranchGroup buildGroup() {
        BranchGroup group = new BranchGroup();
        // ALLOW_DETACH lets the group be removed from a live scene later.
        group.setCapability(BranchGroup.ALLOW_DETACH);
        group.addChild(new TransformGroup(new Transform3D(toMatrix4d())));
        return group;
    }

    public Point33 getPoint() { return getPosition(); }
    public Point32 offset(double lx, double ly, double lz) { return toPoint(lx, ly, lz); }

    /** The world direction of the local vector (lx, ly, lz). */
    public Vector3 toWorldVector(double lx, double ly, double lz) {
        // Subtracting the mapped origin leaves only lx*X + ly*Y + lz*Z.
        Point32 o = getOrigin();
        Point32 p = toPoint(lx, ly, lz);
        return new Vector3(p.x - o.x, p.y - o.y, p.z - o.z);
    }

    /** The length of the part of the world vector (wx, wy, wz) that lies in the plane of the x and y axes. */
    public double planarLength(double wx, double wy, double wz) {
        Vector3 local = toLocalVector(wx, wy, wz);
        // Drops the part along Z; local (3,4,12) gives 5.
        return Math.hypot(local.x, local.y);
    }


    /** Whether the other basis lies in the same plane: normals within the cosine, origin within the distance of this plane. */
    public boolean isCoplanar(Basis other, double cosTolerance, double distance) {
        if (other == null) return false;
        Vector3 n = getDirection();
        Vector3 m = other.getDirection();
        // abs lets opposite normals count as parallel; cosTolerance 0.99 accepts normals up to
        // about 8 degrees apart.
        if (Math.abs(n.dot(m)) < cosTolerance) return false;
        // Only the other origin's distance from this plane is tested, not this origin's distance
        // from the other plane.
        return Math.abs(localZ(other.getOrigin())) <= distance;
    }

    /** The name the basis was stored under. */
    private String name;

    public void setName(String name) { this.name = name; }
    public Matrix42 getData() { return getMatrix(); }

    /** The length of the third axis: the scale of the basis along its direction. */
    public double getLength() { return z.length(); }

    /** The length of the vector along the direction of the basis (its third axis). */
    public double projectLength(Tuple3d v) {
        // Dividing by |Z| gives the length along Z even when a source matrix scaled that axis; a
        // zero Z gives 0.
        double n = z.length();
        return n == 0 ? 0 : (v.x * z.x + v.y * z.y + v.z * z.z) / n;
    }

    /** A copy of the basis moved by the move from {@code from} to {@code to}. */
    public Basis moveOrigin(Point32 from, Point32 to) {
        // The copy is shifted by to - from, and this basis keeps its own origin.
        Basis moved = new Basis(this);
        moved.setOrigin(new Point32(origin.x + to.x - from.x, origin.y + to.y - from.y, origin.z + to.z - from.z));
        return moved;
    }
}
