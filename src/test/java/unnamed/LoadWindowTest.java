package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadWindowTest {

    @Test
    void theScenesOfTheFolderAreLoadedWithoutWindow(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("sub"));
        Files.writeString(folder.resolve("a.scene"), "x");
        Files.writeString(folder.resolve("sub").resolve("b.scene"), "y");
        Files.writeString(folder.resolve("c.txt"), "z");

        List<Element4> scenes = MediaUtils.scanFolder(folder.toFile());
        LoadWindow window = new LoadWindow(false, scenes, true);

        assertEquals(2, scenes.size());
        assertEquals(null, window.frame);
        assertTrue(scenes.stream().allMatch(Element4::isValid));
    }
}
