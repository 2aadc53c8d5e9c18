package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryMigratorTest {

    @Test
    void copiesTheScenesWithTheirImagesAndListsThem(@TempDir Path folder) throws Exception {
        Path source = Files.createDirectory(folder.resolve("proj"));
        Files.createDirectory(source.resolve("sub"));
        Files.writeString(source.resolve("a.xml"), "<scene/>");
        Files.writeString(source.resolve("a_COLOR_Z.png"), "image a");
        Files.writeString(source.resolve("sub/b.xml"), "<scene/>");
        Files.writeString(source.resolve("sub/b_GRAY_ORIG.png"), "image b");
        Path target = folder.resolve("out");

        // The target folder does not exist beforehand; 0 is the result expected for a complete
        // copy.
        assertEquals(0, new DirectoryMigrator(source, target).migrate());

        assertEquals("image a", Files.readString(target.resolve("proj/a_COLOR_Z.png")));
        assertEquals("image b", Files.readString(target.resolve("proj/sub/b_GRAY_ORIG.png")));
        assertTrue(Files.isRegularFile(target.resolve("proj/sub/b.xml")));
        // The scene list is written next to the copied folder, under the source folder's name.
        String list = Files.readString(target.resolve("proj.xml"));
        assertTrue(list.contains("<file>a.xml</file>"), list);
        // The separator inside a relative path depends on the platform, so either form is
        // accepted.
        assertTrue(list.contains("<file>sub/b.xml</file>") || list.contains("<file>sub\\b.xml</file>"), list);
    }
}
