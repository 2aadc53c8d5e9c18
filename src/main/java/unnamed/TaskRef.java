package unnamed;

import java.io.File;
import java.nio.file.Path;

public class TaskRef {
    public String message;
    public int documentId;
    public boolean pending;
    public boolean notified;
    public int total;
    public int processed;
    public int failed;
    private ViewType type;
    private Path path;
    private String content;
    private boolean modified;
    private boolean valid = true;
    private DocumentEntry entry;
    private DocumentInfo document;
    private PackDescriptor descriptor;

    public TaskRef(ViewType type, Path path) {
        this.type = type;
        this.path = path;
    }

    public ViewType getType() { return type; }

    public Path getPath() { return path; }

    public File getFile() { return path == null ? null : path.toFile(); }

    public String getContent() { return content; }

    public void setContent(String content, boolean modified) {
        this.content = content;
        this.modified = modified;
    }


    public void invalidate() {
        valid = false;
        content = null;
    }


    public DocumentEntry getEntry() { return entry; }

    public void setEntry(DocumentEntry entry) { this.entry = entry; }

    public DocumentInfo getDocumentInfo() { return document; }

    public void setDocument(DocumentInfo document) { this.document = document; }


    public void setDescriptor(PackDescriptor descriptor) { this.descriptor = descriptor; }
}
