package unnamed;

import geometry.Matrix4;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** A document file known to one view (imported files, subscriptions, ...), with its metadata; kept in a registry by path. */
public class DocumentEntry {
    private static final Map<ViewType, Map<Path, DocumentEntry>> registry = new HashMap<>();

    private final UUID id = UUID.randomUUID();
    private final Path path;
    private final ViewType viewType;
    private final Project project;
    private String name;
    private String comment = "";
    private String version = "";
    private String validationText = "";
    private Date modifiedDate;
    private String createdBy;
    private String modifiedBy;
    private Object contextId;
    private Options options;
    private SyncStatus syncStatus;
    private final Set<Group4> flags = new HashSet<>();
    private long totalTime;
    private TaskRef taskRef;
    private Matrix4 transform;
    private DocumentInfo info;

    protected DocumentEntry(Path path, ViewType viewType, Project project) {
        this.path = path;
        this.viewType = viewType;
        this.project = project;
        this.name = path != null && path.getFileName() != null ? path.getFileName().toString() : "";
    }

    private static synchronized Map<Path, DocumentEntry> entriesOf(ViewType viewType) {
        return registry.computeIfAbsent(viewType, v -> new ConcurrentHashMap<>());
    }

    /** Every registered entry, of all views. */
    public static synchronized java.util.List<DocumentEntry> all() {
        java.util.List<DocumentEntry> list = new java.util.ArrayList<>();
        registry.values().forEach(m -> list.addAll(m.values()));
        return list;
    }

    /** The registered entry of the path in the view, or null. */
    public static DocumentEntry find(Path path, ViewType viewType) {
        return path == null ? null : entriesOf(viewType).get(path.toAbsolutePath().normalize());
    }

    /** The registered entry of the path, registered now when the file exists; null when it does not. */
    public static DocumentEntry open(Path path, ViewType viewType) {
        DocumentEntry entry = find(path, viewType);
        if (entry == null && path != null && Files.isRegularFile(path)) {
            entry = create(path, viewType, null);
        }
        return entry;
    }

    /** Registers a new entry for the path in the view, replacing an earlier one. */
    public static DocumentEntry create(Path path, ViewType viewType, Project project) {
        Path key = path.toAbsolutePath().normalize();
        DocumentEntry entry = new DocumentEntry(key, viewType, project);
        entriesOf(viewType).put(key, entry);
        return entry;
    }

    public UUID getId() {
        return id;
    }

    public Path getPath() {
        return path;
    }


    public Project getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    /** The name, with or without its file extension. */
    public String getName(boolean withExtension) {
        if (withExtension || name == null) return name;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVersion() {
        return version;
    }


    public String getValidationText() {
        return validationText;
    }


    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** The modification date: the one set, or with fromFile (or none set) the file's own. */
    public Date getModified(boolean fromFile) {
        if ((fromFile || modifiedDate == null) && path != null) {
            File file = path.toFile();
            if (file.exists()) return new Date(file.lastModified());
        }
        return modifiedDate != null ? modifiedDate : new Date(0L);
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }


    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }


    public void setContextId(Object contextId) {
        this.contextId = contextId;
    }


    public void setOptions(Options options) {
        this.options = options;
    }


    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setFlag(Group4 flag, boolean on) {
        if (on) flags.add(flag); else flags.remove(flag);
    }


    /** The file size in bytes, 0 when the file is not there. */
    public long getSize() {
        return path != null && path.toFile().isFile() ? path.toFile().length() : 0L;
    }


    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public TaskRef getTaskRef() {
        return taskRef;
    }

    public void setTaskRef(TaskRef taskRef) {
        this.taskRef = taskRef;
    }

    public Matrix4 getTransform() {
        return transform;
    }


    /** True once the document file exists on disk. */
    public boolean isStored() {
        return path != null && Files.exists(path);
    }

    /** The document info of this entry; made when asked to create and there is none yet. */
    public synchronized DocumentInfo getInfo(boolean create) {
        if (info == null && create) {
            info = new DocumentInfo();
            info.setName(getName(false), false);
            info.setPath(path);
        }
        return info;
    }
}
