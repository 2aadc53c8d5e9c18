package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The table of the project's document entries, by file; entries registered by view are found too. */
public class DocumentTable {
    private final Map<Path, DocumentEntry> entries = new ConcurrentHashMap<>();

    /** The entry of the file, or null. */
    public DocumentEntry find(Path path) {
        if (path == null) return null;
        DocumentEntry entry = entries.get(path.toAbsolutePath().normalize());
        if (entry != null) return entry;
        for (ViewType viewType : ViewType.values()) {
            entry = DocumentEntry.find(path, viewType);
            if (entry != null) return entry;
        }
        return null;
    }

    public void add(DocumentEntry entry) {
        entries.put(entry.getPath().toAbsolutePath().normalize(), entry);
    }

    /** Stores the entry's new state (the same as adding it again). */
    public void update(DocumentEntry entry) {
        add(entry);
    }

}
