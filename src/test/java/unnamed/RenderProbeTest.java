package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RenderProbe.drawPath's computation: the curve a straight segment draws across a panorama. */
class RenderProbeTest {

    @Test
    void segmentIsTracedFromItsEntryToItsExitAngle() {
        // Identity camera, so its inverse U is the identity too.
        Matrix4 T = new Matrix4();
        T.setIdentity();
        // The assertions below use the points' untransformed coordinates, so this zero-angle
        // rotation must leave them in place.
        Matrix4 R = SphereMath.rotation(new Vector3(0.0, 1.0, 0.0), 0.0, new Vector3(1.0, 0.0, 0.0),
                new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
        Point32 start = new Point32(100, -10, 0.5);
        Point32 stop = new Point32(-100, -10, 0.5);
        R.transform(start);
        R.transform(stop);
        Matrix4 U = new Matrix4(T);
        U.invert();
        Settings settings = Tracer.trace(1000, 500, T, U, start, stop);

        // Entry and exit are the azimuths atan2(y, x) of the ends: about -0.0997 rad for (100,
        // -10) and about -3.042 rad for (-100, -10).
        assertEquals(Math.atan2(-10, 100), (double) settings.getValue(Tracer.ENTRY_ANGLE), 1e-9);
        assertEquals(Math.atan2(-10, -100), (double) settings.getValue(Tracer.EXIT_ANGLE), 1e-9);
        @SuppressWarnings("unchecked")
        List<Point2> curve = (List<Point2>) settings.getValue(Tracer.CURVE);
        // The middle sample must fall at the point of closest approach, so the curve is sampled
        // evenly along the segment.
        Point2 middle = curve.get(curve.size() / 2);
        // halfway the segment passes closest, at (0, -10, 0.5): straight down the -y axis, highest above the horizon
        assertEquals(-Math.PI / 2, middle.x, 1e-9);
        // Elevation of (0, -10, 0.5): height 0.5 over horizontal distance 10, about 0.0500 rad.
        assertEquals(Math.atan2(0.5, 10), middle.y, 1e-9);
        // Every point lies above the horizon and none rises above the middle; the 1e-12 allows for
        // rounding.
        for (Point2 p : curve) assertTrue(p.y > 0 && p.y <= middle.y + 1e-12);
    }

    @Test
    void thePlateShowsThePanoramaUpright(@TempDir Path folder) throws Exception {
        // the panorama RenderProbe reads from its working folder: top half red (left) and blue (right), bottom green
        BufferedImage color = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // 16-bit depth image with the same value, 1000, everywhere.
        BufferedImage depth = new BufferedImage(200, 100, BufferedImage.TYPE_USHORT_GRAY);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                color.setRGB(x, y, y >= 50 ? 0x00ff00 : x < 100 ? 0xff0000 : 0x0000ff);
                depth.getRaster().setSample(x, y, 0, 1000);
            }
        }
        // These names are what RenderProbe reads from its working folder.
        ImageIO.write(color, "png", folder.resolve("environment_COLOR_ORIG.png").toFile());
        ImageIO.write(depth, "png", folder.resolve("environment_DEPTH_ORIG.png").toFile());

        // Started in a separate JVM with the same java binary and class path, working in the
        // folder; its output goes to out.txt.
        Process probe = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
                System.getProperty("java.class.path"), "unnamed.RenderProbe").directory(folder.toFile())
                .redirectErrorStream(true).redirectOutput(folder.resolve("out.txt").toFile()).start();
        // waitFor gives false when the probe has not ended within two minutes.
        assertTrue(probe.waitFor(2, TimeUnit.MINUTES));

        BufferedImage plate = ImageIO.read(folder.resolve("plate.jpg").toFile());
        assertEquals(2000, plate.getWidth());
        // Red must stay top left and blue top right with green below; a flipped plate would fail
        // these points.
        assertTrue(new Color(plate.getRGB(500, 250)).getRed() > 200, "red top left");
        assertTrue(new Color(plate.getRGB(1500, 250)).getBlue() > 200, "blue top right");
        assertTrue(new Color(plate.getRGB(1000, 750)).getGreen() > 200, "green below");
    }
}
