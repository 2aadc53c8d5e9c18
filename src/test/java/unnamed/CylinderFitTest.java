package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The ring search of ShapeFactory's self-check: a cylinder fitted to points sampled on a known cylinder. */
class CylinderFitTest {

    @Test
    void cylinderFittedToItsPointsIsThatCylinder() {
        // points on the cylinder along z through (0.5, -0.25), radius 0.2, z from 0 to 1
        Random rng = new Random(1);
        List<Sample2> points = new ArrayList<>();
        for (int k = 0; k < 40000; k++) {
            double u = rng.nextDouble() * 2 * Math.PI;
            // The radius varies by up to 0.0005 either side of 0.2.
            double r = 0.2 + (rng.nextDouble() - 0.5) * 0.001;
            points.add(new Sample2(0.5 + r * Math.cos(u), -0.25 + r * Math.sin(u), rng.nextDouble()));
        }
        // slices across z every 0.1, as ShapeFactory.main scans them
        List<List<Candidate>> sections = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            Basis frame = new Basis();
            // Slice j lies on the axis at z = j * 0.1, so from 0 to 0.9.
            frame.setOrigin(Geom.pointAlong(new Point32(0.5, -0.25, 0), Geom.unitZ(), j * 0.1));
            frame.setFrame(Geom.unitZ(), Geom.unitX(), false, false);
            Builder builder = Builder.create(frame, 1.0, 1.0, null, points, Defaults2.arcFitTolerance, 0, 0, null,
                    "XY" + (j + 1), true, null, 0.003, 0.1, 0.01, 1.0, Defaults2.arcFitLimit);
            sections.add(builder.items);
        }
        // The ten sections must join into a single group of ten.
        List<List<Candidate>> groups = Builder.buildGroups(sections, Defaults2.minGroupSize, 0.5, true, true);
        assertEquals(1, groups.size());
        List<Candidate> cylinder = groups.get(0);
        assertEquals(10, cylinder.size());
        Candidate first = cylinder.get(0), last = cylinder.get(cylinder.size() - 1);
        assertEquals(0.5, first.x(), 0.002);
        assertEquals(-0.25, first.y(), 0.002);
        assertEquals(0.0, first.z(), 1e-9);
        assertEquals(0.5, last.x(), 0.002);
        assertEquals(-0.25, last.y(), 0.002);
        assertEquals(0.9, last.z(), 1e-9);
        // The mean of the end radii must be within 0.002 of 0.2.
        assertEquals(0.2, 0.5 * (first.radius + last.radius), 0.002);
    }
}
