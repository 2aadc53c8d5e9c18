package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanWindowTest {

    @Test
    void aScannedSceneGetsItsThumbnail(@TempDir Path folder) throws Exception {
        Path scene = Files.writeString(folder.resolve("s1.scene"), "x");
        // notes.txt must be filtered out of the listing.
        Files.writeString(folder.resolve("notes.txt"), "x");
        ImageUtil.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), folder.resolve("s1_DEPTH_Z.png"), ImageFormat.PNG);

        // Listed before the thumbnail is made, so only s1.scene passes, not the .txt file or the
        // depth image.
        File[] listed = folder.toFile().listFiles(ItemLoader.fileFilter);
        ThumbnailTask task = new ThumbnailTask(new PathElement(scene, null));
        // The task is marked dirty first; generating the thumbnail leaves the flag set, as
        // asserted below.
        task.markDirty();
        task.generateThumbnail();

        assertEquals(1, listed.length);
        assertTrue(task.dirty);
        assertTrue(Files.exists(folder.resolve("s1_ORIG.png")));
    }
}
