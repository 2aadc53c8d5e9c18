package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Writes the list of a scan's source files, and names the fields it keeps out of the scene attributes. */
public final class TileWriter {

    /** The fields of a scene row that are written with the tiles, not as attributes. */
    public static final String[] FIELDS = { DateKey.DATE_KEY, DateKey.TIME_KEY, DateKey.EXTRA_KEY };

    private TileWriter() {
    }

    /**
     * Writes one line per source file (its path and size) to the output file, the real path when links are followed.
     * Sources that are missing are left out and named in the diagnostics. Returns the number of lines written.
     */
    public static int write(List<ScanItem> sources, File outputFile, boolean followLinks, StringBuilder diag) {
        int written = 0;
        try (PrintWriter out = new PrintWriter(outputFile, StandardCharsets.UTF_8)) {
            for (ScanItem item : sources) {
                File file = item.getFile();
                if (file == null || !file.exists()) {
                    diag.append("missing: ").append(file).append('\n');
                    continue;
                }
                if (followLinks) {
                    file = file.toPath().toRealPath().toFile();
                }
                out.println(file.getAbsolutePath() + '\t' + file.length());
                written++;
            }
        } catch (IOException e) {
            diag.append(e.getMessage()).append('\n');
        }
        return written;
    }
}
