package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportFrameTest {

    @Test
    void theFeatureTableIsSavedForTheChosenModes(@TempDir Path folder) throws Exception {
        Path csv = folder.resolve("checks.csv");

        ExportFrame.saveColumnSelection(csv.toString(), new ArrayList<>(List.of("STANDARD", "EXPERT")));

        List<String> lines = Files.readAllLines(csv);
        assertEquals("Check,Detail,STANDARD,EXPERT,", lines.get(0));
        assertEquals(CheckStatus.values().length + 1, lines.size());
        assertEquals(CheckStatus.values()[0].getDisplayName() + "," + CheckStatus.values()[0].getDetail() + ",,,",
                lines.get(1));
        assertThrows(IllegalArgumentException.class,
                () -> ExportFrame.saveColumnSelection(csv.toString(), new ArrayList<>(List.of("NOMODE"))));
    }
}
