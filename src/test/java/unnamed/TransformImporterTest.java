package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Bounds;

class TransformImporterTest {

    @Test
    void writesThePoseIntoTheCopiedScan(@TempDir Path folder) throws Exception {
        Path scan = Files.writeString(folder.resolve("scan.xml"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><document><scene><project name=\"p1\"/></scene></document>");
        // the transform TransformImporter reads from "1000 2000 500 / 0 0 1 / 1.5707963" (millimetres, axis, angle)
        Matrix3d rotation = new Matrix3d();
        rotation.set(new AxisAngle4d(new Vector3d(0, 0, 1), Math.PI / 2));
        Bounds transform = new Bounds();
        transform.set(rotation);
        transform.setTranslation(new Vector3d(1, 2, 0.5));

        // TransformImporter.main exits; the pose writer is what its conversion hands the transform to
        assertTrue(new PoseXmlWriter(scan).savePose(transform));

        String xml = Files.readString(scan);
        assertTrue(xml.contains("<pose type=\"global\">"), xml);
        assertTrue(xml.contains("<z dataType=\"float\">0.70710677</z>"), xml);
        assertTrue(xml.contains("<w dataType=\"float\">0.70710677</w>"), xml);
        assertTrue(xml.contains("<x dataType=\"float\">1.0</x>"), xml);
        assertTrue(xml.contains("<y dataType=\"float\">2.0</y>"), xml);
    }
}
