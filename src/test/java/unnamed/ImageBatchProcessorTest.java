package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageBatchProcessorTest {

    /**
     * Stored image suffixes: a format name, for some followed by a lower-case tag that is not part
     * of the exported name.
     */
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
            // Image files are prefixed with the folder's own name, "b" for sub/b.
            String name = images.getFileName().toString();
            // the four colour images red, the four gray ones gray
            for (String stored : STORED) {
                // 600x300, so the export has a full size and a half size of 300x150.
                BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(stored.startsWith("COLOR") ? Color.RED : Color.GRAY);
                g.fillRect(0, 0, 600, 300);
                g.dispose();
                // Written as JPEG, so colours are only close to the originals; the red check below
                // uses bounds.
                ImageIO.write(image, "jpg", images.resolve(name + "_" + stored + ".jpg").toFile());
            }
        }

        // what ImageBatchProcessor.main runs, without its exit
        ImageBatchProcessor processor = new ImageBatchProcessor();
        processor.loadItems(folder.toString());
        assertTrue(processor.exportAll("export"));

        // Each item's export folder lies beside its scene file.
        for (Path export : new Path[] { folder.resolve("export"), folder.resolve("sub/export") }) {
            // each stored image's levels under its own name: the colour ones stay red
            for (String stored : STORED) {
                // Strips the lower-case tag: "GRAY_Z_PREMULTIPLIED_gray_premultiplied" gives
                // "GRAY_Z_PREMULTIPLIED", while "COLOR_Z" stays as it is.
                String format = stored.replaceAll("_[a-z_]+$", "");
                assertEquals(600, ImageIO.read(export.resolve(format + "_600x300.png").toFile()).getWidth(), format);
                assertEquals(300, ImageIO.read(export.resolve(format + "_300x150.png").toFile()).getWidth(), format);
            }
            Color red = new Color(ImageIO.read(export.resolve("COLOR_Z_600x300.png").toFile()).getRGB(10, 10));
            assertTrue(red.getRed() > 200 && red.getGreen() < 50 && red.getBlue() < 50, red.toString());
            assertTrue(Files.readString(export.resolve("metadata.properties")).contains("format=PNG"));
        }
    }
}
