package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/**
 * An entry of an archive with its path below the group folder it belongs to.
 */
public class ArchiveEntry {

    private final ZipEntry entry;
    private final Path path;

    public ArchiveEntry(ZipEntry entry, Path path) {
        this.entry = entry;
        this.path = path;
    }


}
