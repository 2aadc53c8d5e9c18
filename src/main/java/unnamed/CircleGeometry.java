/*
 * Builds a flat elliptical disc mesh. circlePoints samples n evenly spaced points on an ellipse
 * with radii r1 and r2. createRingMesh takes 24 of them plus a centre point and makes a triangle
 * fan. Each triangle joins two neighbouring rim points and the centre, all three corners use one
 * shared normal along +z, and every face goes under a single filter.
 */
package unnamed;

import geometry.MutableVector3;
import geometry.Point3;
import geometry.Point32;

import java.util.ArrayList;
import java.util.List;

public class CircleGeometry {
    public static List<Point3> circlePoints(double r1, double r2, int n) {
        List<Point3> item = new ArrayList<>();

        final double f1 = Math.PI * 2;

        for (int i = 0; i < n; i++) {
            // The step is 2π/n, so i never reaches n, which would repeat the first point; for n =
            // 4 the angles are 0, π/2, π and 3π/2, and for n of zero or less the list comes back
            // empty.
            final double angle = f1 * i / n;
            final float xArg = (float) (r1 * Math.cos(angle));
            final float yArg = (float) (r2 * Math.sin(angle));
            item.add(new Point3(xArg, yArg));
        }

        return item;
    }

    public static Indicator createRingMesh(double r1, double r2) {
        final Indicator item = new Indicator(null);

        final List<Point3> source = circlePoints(r1, r2, 24);
        final int count = source.size();
        int len = 0;

        // One slot more than the rim points, for the centre appended after the loop.
        item.points = new Point32[count + 1];

        for (int i = 0; i < count; i++) {
            Point3 pt = source.get(i);
            item.points[len++] = new Point32(pt.x, pt.y, 0.0);
        }

        item.points[len++] = new Point32(0.0, 0.0, 0.0);
        item.normals = new MutableVector3[1];
        item.normals[0] = new MutableVector3(0.0f, 0.0f, 1.0f);

        item.filters = new ArrayList<>();

        final Filter null_material = new Filter("");
        item.filters.add(null_material);
        // The last point is the centre shared by all triangles
        final int center = item.points.length - 1;

        for (int j = 0; j < count; j++) {
            final Face face = new Face();
            null_material.addFace(face);
            face.addVertex(j);
            // The modulo closes the fan: with count 24, j = 23 links back to rim point 0.
            face.addVertex((j + 1) % count);
            face.addVertex(center);
            face.addNormal(0);
            face.addNormal(0);
            face.addNormal(0);
        }

        item.update();
        return item;
    }
}
