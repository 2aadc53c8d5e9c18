package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageImporterTest {

    @Test
    @SuppressWarnings("deprecation")
    void importsTheSceneThenWritesItsImageSizes(@TempDir Path folder) throws Exception {
        // a scene and its colour and depth images, in the folder named after it
        Path scene = Files.writeString(folder.resolve("s1.scene"), "name=s1\n");
        Path images = Files.createDirectory(folder.resolve("s1"));
        // PNG data under a .jpg name; ImageIO.read detects the format from the content.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", images.resolve("s1_COLOR_Z.jpg").toFile());
        // The depth image is 16-bit gray.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_USHORT_GRAY), "png", images.resolve("s1_DEPTH_Z_depth.png").toFile());
        Path locator = folder.resolve("out/s1.loc");

        // the scene is imported as a locator file pointing to it; the scene is kept
        ImageImporter.main(scene.toString(), locator.toString());
        assertTrue(FileChecks.isLocator(locator.toFile()));
        assertTrue(Files.isRegularFile(scene));

        // the locator is imported: the standard, preview, thumbnail and icon images are written
        assertEquals(0, new ImageImporter().importFile(locator.toFile(), folder.resolve("out/images").toFile()));
        assertEquals(300, ImageIO.read(images.resolve("s1_standard.jpg").toFile()).getWidth());
        // Thumbnail and icon have fixed widths of 256 and 64; the standard image keeps the 300 of
        // the source.
        assertEquals(256, ImageIO.read(images.resolve("s1_thumbnail.jpg").toFile()).getWidth());
        assertEquals(64, ImageIO.read(images.resolve("s1_icon.jpg").toFile()).getWidth());
        assertTrue(Files.isRegularFile(images.resolve("s1_preview.jpg")));
    }
}
