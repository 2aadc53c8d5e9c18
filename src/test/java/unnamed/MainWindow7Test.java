package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import imaging.ComparisonResult;
import imaging.LoadMode;

class MainWindow7Test {

    @Test
    void projectsAreFoundAndTheirImageOfTheFormatChecked(@TempDir Path folder) throws Exception {
        Files.writeString(folder.resolve("A.scene"), "name=A\n");
        Files.writeString(folder.resolve("C.scene"), "name=C\n");
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", folder.resolve("A_COLOR_Z.png").toFile());

        GlobPathCollector finder = new GlobPathCollector("*.scene");
        Files.walkFileTree(folder, finder);
        finder.finish();
        assertEquals(2, finder.matchedPaths.size());

        ComparisonResult a = new Element4(folder.resolve("A.scene"), null, true).getPipeline().load(ImageFormat2.COLOR_Z, LoadMode.NONE);
        ComparisonResult c = new Element4(folder.resolve("C.scene"), null, true).getPipeline().load(ImageFormat2.COLOR_Z, LoadMode.NONE);
        assertTrue(a.isMatched());
        assertEquals(Paths.get("A_COLOR_Z.png"), folder.relativize(a.getPath()));
        assertFalse(c.isMatched());
    }
}
