package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The inputs found for a point cloud load: the input files, the root of the drive they are on, and the points counted. */
public class LoadResult {

    public final List<InputSource> files;
    public final Path root;
    public long pointCount;

    public LoadResult(List<InputSource> files, Path root) {
        this.files = files;
        this.root = root;
        for (InputSource file : files == null ? List.<InputSource>of() : files) {
            for (java.util.Iterator<Entry> points = file.entries(1); points.hasNext(); points.next()) pointCount++;
        }
    }
}
