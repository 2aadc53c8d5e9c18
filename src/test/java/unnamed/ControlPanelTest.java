package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlPanelTest {

    @Test
    void reinitialiseMakesTheDisplayImagesOfEachReportInTheFolder(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("sub"));
        Files.writeString(folder.resolve("s1.scene"), "x");
        Files.writeString(folder.resolve("sub").resolve("s2.scene"), "x");
        for (String name : new String[] { "s1", "sub/s2" }) {
            ImageUtil.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), folder.resolve(name + "_COLOR_ORIG.png"),
                    ImageFormat.PNG);
        }

        List<Element4> jobs = MediaUtils.scanFolder(folder.toFile());
        for (Element4 job : jobs) {
            Operation.REINIT.accept(new ReportGenerator(null, job.getSource()));
        }

        assertEquals(2, jobs.size());
        assertTrue(Files.exists(folder.resolve("s1_COLOR_Z.png")));
        assertTrue(Files.exists(folder.resolve("sub").resolve("s2_GRAY_Z.png")));
    }
}
