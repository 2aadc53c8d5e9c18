package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The registered document entries, looked up by the project they belong to. */
public class DocumentEntries {

    /**
     * The entries of the project; those whose file is not written yet only when {@code unstored} is set; with
     * {@code inFolder} also the entries whose file lies in the project's folder.
     */
    public List<DocumentEntry> find(Project project, boolean unstored, boolean inFolder) {
        List<DocumentEntry> found = new ArrayList<>();
        for (DocumentEntry entry : DocumentEntry.all()) {
            if (!unstored && !entry.isStored()) continue;
            boolean own = project.equals(entry.getProject());
            boolean inside = inFolder && entry.getPath() != null && project.getPath() != null
                    && entry.getPath().startsWith(project.getPath().toAbsolutePath().normalize());
            if (own || inside) found.add(entry);
        }
        return found;
    }
}
