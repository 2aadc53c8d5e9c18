package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileExtensionTest {

    @Test
    void extensionIsThePartAfterTheLastDotInLowerCase() {
        // Only the part after the last dot counts, lower-cased: "Site.Scan.E57" gives "e57".
        FileExtension ext = FileExtension.fromFileName("Site.Scan.E57");
        assertEquals("e57", ext.getName());
        assertEquals(".e57", ext.getDottedName());
        // Built from a File or a name, the same extension compares equal.
        assertEquals(new FileExtension(new File("other.e57")), ext);
    }

    @Test
    void fileWithoutExtensionIsNone() {
        // RecordFile.load takes such a path for a folder
        assertEquals(FileExtension.NONE, FileExtension.fromFile(new File("projects", "site")));
        assertNotEquals(FileExtension.NONE, FileExtension.fromFile(new File("projects", "site.e57")));
    }

    @Test
    void nameArrayOfNoExtensionsIsEmpty() {
        // A null list gives an empty array, not null.
        assertArrayEquals(new String[0], FileExtension.toNameArray(null));
        // Names come without the dot and in lower case: "E57" gives "e57".
        assertArrayEquals(new String[] { "las", "e57" },
                FileExtension.toNameArray(List.of(new FileExtension("las"), new FileExtension("E57"))));
    }
}
