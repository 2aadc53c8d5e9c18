package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChoiceFileFilterTest {

    private final ChoiceFileFilter filter =
            new ChoiceFileFilter("Point clouds", new FileExtension("e57"), new FileExtension("las"));

    @Test
    void acceptsFoldersAndFilesOfAnyListedExtension(@TempDir File folder) {
        // Folders are accepted whatever their name.
        assertTrue(filter.accept(folder));
        // Extensions match regardless of case.
        assertTrue(filter.accept(new File("scan.E57")));
        assertTrue(filter.accept(new File("cloud.las")));
    }

    @Test
    void rejectsFilesOfOtherOrNoExtension() {
        assertFalse(filter.accept(new File("notes.txt")));
        // A name without a dot has no extension.
        assertFalse(filter.accept(new File("README")));
    }
}
