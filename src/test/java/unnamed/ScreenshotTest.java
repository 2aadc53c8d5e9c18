package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A view's screenshot is saved by the image save task as a PNG of the view's size in the user's folder. */
class ScreenshotTest {

    @Test
    void screenshotOfTheItemWindowsViewIsSavedAndNoViewGivesNone(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(Files.createDirectories(dir.resolve("site")), true), new HashMap<>());
        MainWindow3[] window = new MainWindow3[1];
        try {
            SwingUtilities.invokeAndWait(() -> window[0] = context.openItemWindow());
            AudioDevice view = window[0].sceneView;
            ImageSaveTask[] task = new ImageSaveTask[1];
            SwingUtilities.invokeAndWait(() -> task[0] = context.takeScreenshot(view));
            task[0].get();
            File[] shots = dir.toFile().listFiles((d, name) -> name.startsWith("screenshot-") && name.endsWith(".png"));
            assertEquals(1, shots.length);
            BufferedImage image = ImageIO.read(shots[0]);
            assertEquals(view.getWidth(), image.getWidth());
            assertEquals(view.getHeight(), image.getHeight());
            assertNull(context.takeScreenshot(null));
        } finally {
            System.setProperty("user.home", home);
            if (window[0] != null) window[0].dispose();
            context.getHandle().dispose();
        }
    }
}
