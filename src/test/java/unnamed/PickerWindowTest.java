package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickerWindowTest {

    @Test
    void aPickedSceneGetsItsThumbnail(@TempDir Path folder) throws Exception {
        // Only the name matters here; the content is a single placeholder character.
        Path scene = Files.writeString(folder.resolve("p1.scene"), "x");
        Path other = Files.writeString(folder.resolve("p1.txt"), "x");
        // The depth image shares the scene's base name, p1, and the thumbnail p1_ORIG.png is made
        // next to it.
        ImageUtil.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), folder.resolve("p1_DEPTH_Z.png"), ImageFormat.PNG);
        PickerFileFilter filter = new PickerFileFilter();

        new ThumbnailTask(new Element4(scene)).generateThumbnail();

        assertTrue(filter.accept(scene.toFile()));
        // Folders are accepted as well.
        assertTrue(filter.accept(folder.toFile()));
        // A file with the same base name but another extension is rejected.
        assertFalse(filter.accept(other.toFile()));
        assertTrue(Files.exists(folder.resolve("p1_ORIG.png")));
    }
}
