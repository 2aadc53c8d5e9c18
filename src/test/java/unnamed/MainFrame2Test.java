package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame2Test {

    @Test
    void scansAreCopiedToTheDestinationWithTheirChecksumChecked(@TempDir Path folder) throws Exception {
        Path scan = Files.writeString(Files.createDirectories(folder.resolve("scans/day1")).resolve("S001.scene"), "name=S001\n");
        Path notes = Files.writeString(folder.resolve("scans/day1/notes.txt"), "x");
        Path dest = folder.resolve("Organized");
        List<Integer> progress = new ArrayList<>();

        assertTrue(MediaUtils.fileFilter.accept(scan.toFile()));
        assertFalse(MediaUtils.fileFilter.accept(notes.toFile()));
        boolean copied = new Element4(scan, null).process(dest.toString(), "", true, false, false, true, "", progress::add, 1.0);

        assertTrue(copied);
        assertEquals("name=S001\n", Files.readString(dest.resolve("S001.scene")));
        assertEquals(100, progress.get(progress.size() - 1));
    }
}
