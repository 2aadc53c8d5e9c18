package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;

import java.util.List;

import org.junit.jupiter.api.Test;

/** RenderProbe.drawPath's computation: the curve a straight segment draws across a panorama. */
class RenderProbeTest {

    @Test
    void segmentIsTracedFromItsEntryToItsExitAngle() {
        Matrix4 T = new Matrix4();
        T.setIdentity();
        Matrix4 R = SphereMath.rotation(new Vector3(0.0, 1.0, 0.0), 0.0, new Vector3(1.0, 0.0, 0.0),
                new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
        Point32 start = new Point32(100, -10, 0.5);
        Point32 stop = new Point32(-100, -10, 0.5);
        R.transform(start);
        R.transform(stop);
        Matrix4 U = new Matrix4(T);
        U.invert();
        Settings settings = Tracer.trace(1000, 500, T, U, start, stop);

        assertEquals(Math.atan2(-10, 100), (double) settings.getValue(Tracer.ENTRY_ANGLE), 1e-9);
        assertEquals(Math.atan2(-10, -100), (double) settings.getValue(Tracer.EXIT_ANGLE), 1e-9);
        @SuppressWarnings("unchecked")
        List<Point2> curve = (List<Point2>) settings.getValue(Tracer.CURVE);
        Point2 middle = curve.get(curve.size() / 2);
        // halfway the segment passes closest, at (0, -10, 0.5): straight down the -y axis, highest above the horizon
        assertEquals(-Math.PI / 2, middle.x, 1e-9);
        assertEquals(Math.atan2(0.5, 10), middle.y, 1e-9);
        for (Point2 p : curve) assertTrue(p.y > 0 && p.y <= middle.y + 1e-12);
    }
}
