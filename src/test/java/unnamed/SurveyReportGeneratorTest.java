package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The survey report of the open project: its template filled with the survey's title, code, date and images. */
class SurveyReportGeneratorTest {

    @Test
    void reportIsWrittenFromTheTemplate(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Pack pack = Pack.create(dir, true);
        context.run(Defaults.getInstance(), pack, new HashMap<>());
        AppWindow window = new AppContext5(App.getProject()).getWindow();
        try {
            pack.setProperty("surveyTitle", "Bridge survey");
            pack.setProperty("surveyCode", "B-7");
            pack.setProperty("DATE_SURVEY", "2026-12-01");
            Path images = Files.createDirectories(dir.resolve("reports/images/images"));
            for (String name : new String[] { "logo.png", "header.png", "plan.png" })
                ImageIO.write(new BufferedImage(140, 100, BufferedImage.TYPE_INT_RGB), "png", images.resolve(name).toFile());

            SurveyReportGenerator generator = new SurveyReportGenerator(pack);
            assertTrue(generator.generate());
            String html = Files.readString(dir.resolve("reports").resolve(SurveyReportGenerator.reportFileName));
            assertTrue(html.contains("<h1>Bridge survey, B-7</h1>"), html);
            assertTrue(html.contains("2026-12-01"), html);
            assertTrue(html.contains("src=\"plan.png\" width=\"1200\" height=\"857\""), html);
        } finally {
            window.dispose();
            context.getHandle().dispose();
        }
    }
}
