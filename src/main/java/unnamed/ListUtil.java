package unnamed;

import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Helpers for lists of points: dropping repeated points and the normal of the polygon they outline. */
public final class ListUtil {

    private ListUtil() {
    }

    /** The points in order, each dropped if it lies within tolerance of a point kept before it. */
    public static <T extends Tuple3f> List<T> distinct(List<T> points, double tolerance) {
        List<T> result = new ArrayList<>();
        if (points == null) {
            return result;
        }
        for (T p : points) {
            boolean repeated = false;
            for (T q : result) {
                double dx = p.x - q.x;
                double dy = p.y - q.y;
                double dz = p.z - q.z;
                if (Math.sqrt(dx * dx + dy * dy + dz * dz) <= tolerance) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                result.add(p);
            }
        }
        return result;
    }

    /** Unit normal of the closed polygon through the points (Newell's method); null if it has no area. */
    public static Vector3 normal(List<? extends Tuple3f> points) {
        if (points == null || points.size() < 3) {
            return null;
        }
        double nx = 0;
        double ny = 0;
        double nz = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            Tuple3f a = points.get(i);
            Tuple3f b = points.get((i + 1) % n);
            nx += (a.y - b.y) * (a.z + b.z);
            ny += (a.z - b.z) * (a.x + b.x);
            nz += (a.x - b.x) * (a.y + b.y);
        }
        double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (length < 1e-12) {
            return null;
        }
        return new Vector3(nx / length, ny / length, nz / length);
    }
}
