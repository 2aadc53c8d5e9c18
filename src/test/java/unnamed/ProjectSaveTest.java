package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSaveTest {

    @Test
    void savedProjectIsReopenedFromItsFolder(@TempDir Path folder) throws IOException {
        Pack project = new Pack("North site", folder);
        project.setAuthor("Ann Surveyor");
        project.setDescription("Bridge survey");
        // Marked as changed, so the check after reopening shows that saving cleared the flag.
        project.setChanged(true);

        project.save(true, true, true, null, 0);

        // Reopened from the folder alone, so every value checked comes from what was written.
        Pack reopened = Pack.open(folder, true);
        assertEquals("North site", reopened.getName());
        assertEquals("Ann Surveyor", reopened.getAuthor());
        assertEquals("Bridge survey", reopened.getDescription());
        // The modified date is set by the save.
        assertNotNull(reopened.getModifiedDate());
        // the changes were pushed: the project was saved without pending changes
        assertFalse(reopened.isChanged());
    }
}
