package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceExporterTest {

    @Test
    void exportsTheRecordsOfTheFolderAsCsv(@TempDir Path folder) throws Exception {
        Path records = Files.createDirectory(folder.resolve("records"));
        // Series, code and name come from the file name split on "_". The second record lacks the
        // end date and duration, which are exported as "null".
        Files.writeString(records.resolve("S1_C001_Alice.txt"), "2024-01-01;x;Pro/2024-12-31;365\n");
        Files.writeString(records.resolve("S2_C002_Bob.txt"), "2024-03-01;y;Viewer\n");
        Path csv = folder.resolve("licences.csv");
        String home = System.getProperty("user.home");
        System.setProperty("user.home", folder.toString()); // the exporter logs to the user's home
        try {
            LicenceExporter.main(new String[] { records.toString(), csv.toString() });
        } finally {
            // user.home is restored in finally so later tests see the real home.
            System.setProperty("user.home", home);
        }

        List<String> lines = Files.readAllLines(csv);
        assertEquals("Series;Code;Licence;Start date;End date;Duration;Name;File", lines.get(0));
        // Rows are sorted before the comparison because the folder's listing order is not fixed.
        // Each row ends with a trailing ";".
        assertEquals(List.of("S1;C001;Pro;2024-01-01;2024-12-31;365;Alice;" + records.resolve("S1_C001_Alice.txt").toAbsolutePath() + ";",
                "S2;C002;Viewer;2024-03-01;null;null;Bob;" + records.resolve("S2_C002_Bob.txt").toAbsolutePath() + ";"),
                lines.subList(1, lines.size()).stream().sorted().toList());
    }
}
