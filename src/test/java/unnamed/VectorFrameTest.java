package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jogamp.vecmath.AxisAngle4d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Camera;

class VectorFrameTest {

    @Test
    void cameraVectorsOfAScanGiveItsRotation(@TempDir Path folder) throws Exception {
        Path scan = Files.writeString(folder.resolve("scan1.scene"),
                "dimensions=4.2 3.1 2.5\nxAxis=0 1 0\nyAxis=-1 0 0\nzAxis=0 0 1\n");

        Element4 element = new Element4(scan, null);
        Camera x = CoordinateConverter.toCamera(element.getSecondCamera());
        Camera y = CoordinateConverter.toCamera(element.getThirdCamera());
        Camera z = CoordinateConverter.toCamera(element.getFourthCamera());
        AxisAngle4d rotation = Environment.toAxisAngle(x, y, z);

        assertEquals(3.1, CoordinateConverter.toDimensions(element.getDimensions()).y, 1e-9);
        assertEquals(1.0, rotation.z, 1e-6);
        assertEquals(Math.PI / 2, rotation.angle, 1e-6);
    }
}
