package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DockingFrameTest {

    @Test
    void theListFileGivesThePagesOfTheOutline(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("a"));
        Files.createDirectories(folder.resolve("b"));
        // Each page takes four lines; the image paths are relative to the folder of the scene
        // given just before them.
        Path list = Files.writeString(folder.resolve("pages.txt"),
                "source=a/p1.scene\nsourceRel=left1.png\ntarget=b/p1.scene\ntargetRel=right1.png\n"
                        + "source=a/p2.scene\nsourceRel=left2.png\ntarget=b/p2.scene\ntargetRel=right2.png\n");

        PageManager project = new PageManager();
        project.load(list.toString(), true, true);

        assertEquals(2, project.pages.size());
        assertEquals("p2", project.pages.get(1).name);
        // Backslashes are turned into forward slashes so the expected path also matches on
        // Windows.
        assertEquals(folder.toString().replace('\\', '/') + "/a/left1.png", project.pages.get(0).leftImagePath);
        assertEquals(2, project.items.size());
        assertEquals(2, project.controller.snapshot().getChildren().size());
    }
}
