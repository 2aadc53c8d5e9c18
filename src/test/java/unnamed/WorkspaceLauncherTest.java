package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceLauncherTest {

    @Test
    void anIndexFileGivesOnePagePerImage(@TempDir Path folder) throws Exception {
        Path first = folder.resolve("a1.png");
        Path second = folder.resolve("b2.png");
        ImageUtil.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), first, ImageFormat.PNG);
        ImageUtil.write(new BufferedImage(6, 8, BufferedImage.TYPE_INT_RGB), second, ImageFormat.PNG);
        Path index = Files.writeString(folder.resolve("index.txt"),
                "image=" + first.toString().replace('\\', '/') + "\nimage=" + second.toString().replace('\\', '/') + "\n");

        ScanProjectEditor editor = new ScanProjectEditor();
        editor.setFilePath(index.toString(), true);

        assertEquals(2, editor.pages.size());
        assertEquals("b2", editor.pages.get(1).name);
        assertEquals(8, editor.pages.get(0).size.x, 0);
        assertEquals(folder.resolve("~index.txt").toString().replace('\\', '/'), editor.tempPath.replace('\\', '/'));
    }
}
