package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFileFilterTest {

    @Test
    void acceptsFoldersAndFilesEndingInTheExtensionWhateverTheirCase(@TempDir File folder) {
        ExtensionFileFilter filter = new ExtensionFileFilter(".xml", "Project files");
        assertTrue(filter.accept(new File("Survey.XML")));
        // A folder is accepted so a file chooser can still open it.
        assertTrue(filter.accept(folder));
        // The extension has to end the name; containing it is not enough.
        assertFalse(filter.accept(new File("survey.xml.bak")));
    }
}
