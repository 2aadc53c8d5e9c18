package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageBatchProcessorTest {

    private static final String[] STORED = { "COLOR_Z", "GRAY_Z_gray", "COLOR_Z_PREMULTIPLIED_premultiplied",
            "GRAY_Z_PREMULTIPLIED_gray_premultiplied", "COLOR_ORIG", "GRAY_ORIG_gray",
            "COLOR_ORIG_PREMULTIPLIED_premultiplied", "GRAY_ORIG_PREMULTIPLIED_gray_premultiplied" };

    @Test
    void exportsEverySizeOfTheItemsImages(@TempDir Path folder) throws Exception {
        // two items (scene files), each with its images in the folder named after it
        for (String item : new String[] { "a", "sub/b" }) {
            Path scene = folder.resolve(item + ".scene");
            Files.createDirectories(scene.getParent());
            Files.writeString(scene, "");
            Path images = Files.createDirectories(folder.resolve(item));
            String name = images.getFileName().toString();
            for (String stored : STORED) {
                ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "jpg", images.resolve(name + "_" + stored + ".jpg").toFile());
            }
        }

        // what ImageBatchProcessor.main runs, without its exit
        ImageBatchProcessor processor = new ImageBatchProcessor();
        processor.loadItems(folder.toString());
        assertTrue(processor.exportAll("export"));

        for (Path export : new Path[] { folder.resolve("export"), folder.resolve("sub/export") }) {
            assertEquals(600, ImageIO.read(export.resolve("600x300.png").toFile()).getWidth());
            assertEquals(300, ImageIO.read(export.resolve("300x150.png").toFile()).getWidth());
            assertTrue(Files.readString(export.resolve("metadata.properties")).contains("format=PNG"));
        }
    }
}
