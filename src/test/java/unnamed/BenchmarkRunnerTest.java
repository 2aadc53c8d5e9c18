package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BenchmarkRunnerTest {

    @Test
    void exportsThePagesOfEveryProject(@TempDir Path folder) throws Exception {
        // a project: its scene file, its template image (NAME_SOURCE.png) and the scanned page (NAME.png)
        for (String name : new String[] { "p1", "p2" }) {
            Path project = Files.createDirectory(folder.resolve(name));
            Files.writeString(project.resolve(name + ".scene"), "");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", project.resolve(name + "_SOURCE.png").toFile());
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", project.resolve(name + ".png").toFile());
        }
        // Output goes to a discarded buffer, so the run prints nothing.
        PrintStream out = new PrintStream(new ByteArrayOutputStream());

        // what BenchmarkRunner.main runs, without its exit
        ArgumentProcessor arguments = ArgumentProcessor.parseArguments(new String[] { "-i", folder.toString(), "-t", "0.5" }, out);
        // Standard input is empty, so collectInput must not wait for typed answers.
        assertEquals(InputStatus.OK, arguments.collectInput(out, new ByteArrayInputStream(new byte[0])));
        // One entry per project folder.
        assertEquals(2, arguments.entries.size());
        for (PageExporter page : arguments.entries) {
            // The project name is the failure message.
            assertTrue(page.export(arguments), page.getProject().getName());
        }

        for (String name : new String[] { "p1", "p2" }) {
            // Every written image takes the template's size (40 x 30), not the scanned page's size
            // (60 x 80).
            for (String image : new String[] { "_BINARIZED", "_CLEANED_RAW", "_ORIGINAL_RAW" }) {
                BufferedImage written = ImageIO.read(folder.resolve(name).resolve(name + image + ".png").toFile());
                assertEquals(40, written.getWidth(), name + image);
                assertEquals(30, written.getHeight(), name + image);
            }
        }
    }

    @Test
    void turnsThePageByTheGivenAngle(@TempDir Path folder) throws Exception {
        // the scanned page: left half red, right half blue; the template of the same size
        Path project = Files.createDirectory(folder.resolve("p"));
        Files.writeString(project.resolve("p.scene"), "");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", project.resolve("p_SOURCE.png").toFile());
        BufferedImage page = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                page.setRGB(x, y, x < 20 ? 0xff0000 : 0x0000ff);
            }
        }
        ImageIO.write(page, "png", project.resolve("p.png").toFile());
        PrintStream out = new PrintStream(new ByteArrayOutputStream());

        // 3.14159 is close to pi, so the page is turned half a turn.
        ArgumentProcessor arguments = ArgumentProcessor.parseArguments(new String[] { "-i", folder.toString(), "-t", "3.14159" }, out);
        assertEquals(InputStatus.OK, arguments.collectInput(out, new ByteArrayInputStream(new byte[0])));
        assertTrue(arguments.entries.get(0).export(arguments));

        // a half turn: blue on the left, red on the right
        BufferedImage written = ImageIO.read(project.resolve("p_SOURCE.png").toFile());
        // Pixels are sampled well inside each half (x 5 and 34 of 0 to 39), so blending near the
        // edges cannot reach them. The mask drops the alpha byte.
        assertEquals(0x0000ff, written.getRGB(5, 15) & 0xffffff);
        assertEquals(0xff0000, written.getRGB(34, 15) & 0xffffff);
    }
}
