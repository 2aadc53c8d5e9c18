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
        Files.writeString(folder.resolve("a.scene"), "title=Station North\n");
        Files.writeString(folder.resolve("sub").resolve("b.scene"), "width=640\n");
        // Not a scene file, so it is left out. The subfolder's scene is found.
        Files.writeString(folder.resolve("c.txt"), "z");
        // a UHD scene is read when it is found, so a scan-only load leaves it out
        Files.writeString(folder.resolve("d.scene"), "uhd=true\n");

        List<Element4> scenes = MediaUtils.scanFolder(folder.toFile());
        LoadWindow window = new LoadWindow(false, scenes, true);

        // Only a.scene and sub/b.scene: the text file and the UHD scene are left out.
        assertEquals(2, scenes.size());
        assertEquals(null, window.frame);
        assertTrue(scenes.stream().allMatch(Element4::isValid));
        // each scene is read: the status shows its display name (its title), else its name
        scenes.sort(java.util.Comparator.comparing(Element4::getName));
        assertEquals("Station North", scenes.get(0).getDisplayName());
        assertEquals(640, scenes.get(1).getWidth());
    }
}
