package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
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

    /**
     * Writes the description of a tiled scene (the values a project would otherwise keep) as "scene.properties" into
     * the scene's tile folder. Returns whether it was written.
     */
    public static boolean write(int pageIndex, Filter filter, Path tileDir, String name, geometry.Bounds bounds,
            java.awt.Dimension size, java.awt.Dimension scaledSize, int tileCount, int overlap, double gamma, int startIndex,
            boolean tiled, String comment, String tag, int rotation, int zoom, int quality, String label, String pattern,
            int mode, String title, java.util.Date timestamp, Object source, FileState state, String baseName,
            imaging.ImageOrientation orientation, Object extra) {
        java.util.Properties p = new java.util.Properties();
        p.setProperty("pageIndex", String.valueOf(pageIndex));
        p.setProperty("filter", String.valueOf(filter));
        p.setProperty("name", String.valueOf(name));
        if (bounds != null) {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < 4; r++)
                for (int c = 0; c < 4; c++)
                    b.append(b.length() > 0 ? "," : "").append(bounds.getElement(r, c));
            p.setProperty("bounds", b.toString());
        }
        if (size != null) p.setProperty("size", size.width + "x" + size.height);
        if (scaledSize != null) p.setProperty("scaledSize", scaledSize.width + "x" + scaledSize.height);
        p.setProperty("tileCount", String.valueOf(tileCount));
        p.setProperty("overlap", String.valueOf(overlap));
        p.setProperty("gamma", String.valueOf(gamma));
        p.setProperty("startIndex", String.valueOf(startIndex));
        p.setProperty("tiled", String.valueOf(tiled));
        p.setProperty("comment", String.valueOf(comment));
        p.setProperty("tag", String.valueOf(tag));
        p.setProperty("rotation", String.valueOf(rotation));
        p.setProperty("zoom", String.valueOf(zoom));
        p.setProperty("quality", String.valueOf(quality));
        p.setProperty("label", String.valueOf(label));
        p.setProperty("pattern", String.valueOf(pattern));
        p.setProperty("mode", String.valueOf(mode));
        p.setProperty("title", String.valueOf(title));
        if (timestamp != null) p.setProperty("timestamp", String.valueOf(timestamp.getTime()));
        if (source != null) p.setProperty("source", String.valueOf(source));
        p.setProperty("state", String.valueOf(state));
        p.setProperty("baseName", String.valueOf(baseName));
        p.setProperty("orientation", String.valueOf(orientation));
        if (extra != null) p.setProperty("extra", String.valueOf(extra));
        try {
            java.nio.file.Files.createDirectories(tileDir);
            try (java.io.Writer out = java.nio.file.Files.newBufferedWriter(tileDir.resolve("scene.properties"), StandardCharsets.UTF_8)) {
                p.store(out, name);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(e.toString());
            return false;
        }
    }
}
