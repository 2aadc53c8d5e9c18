package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

/**
 * A subscription or validation request: a shared file of a project (its path, name, date and validation group), its
 * synchronisation state against the local copy, and the flags the request table shows (marked, retained, hidden).
 */
public class Request extends DocumentEntry {

	/** Where a request comes from: this workstation or another one. */
	public static final class Origin {
		public enum Type { LOCAL, REMOTE }

		public static final Origin LOCAL = new Origin(Type.LOCAL);
		public static final Origin REMOTE = new Origin(Type.REMOTE);

		private final Type type;

		private Origin(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}

		@Override
		public String toString() {
			return type.name();
		}
	}

	/** Separator of the fields of a request line. */
	public static final String SEPARATOR = "\t";

	private Date timestamp;
	private Group4 group;
	private String description = "";
	private int documentCount;
	private String identifier;
	private String reference;
	private Origin origin = Origin.REMOTE;
	private ColorMap dockable;
	private ItemPanel currentEvent;
	private boolean marked;
	private boolean retained;
	private boolean filteredOut;
	private boolean hidden;
	private boolean loading;

	public Request(Path path, String name, Date timestamp, TaskRef taskRef) {
		super(path, taskRef == null ? null : taskRef.getType(), null);
		setName(name);
		setTaskRef(taskRef);
		setSyncStatus(SyncStatus.UP_TO_DATE);
		this.timestamp = timestamp;
		this.identifier = path == null ? name : path.toString();
	}

	/** A request for a file, read from the file itself; null without path. */
	public static Request create(Path path, ViewType viewType) {
		if (path == null) {
			return null;
		}
		File file = path.toFile();
		Date date = file.exists() ? new Date(file.lastModified()) : null;
		Path name = path.getFileName();
		return new Request(path, name == null ? path.toString() : name.toString(), date, new TaskRef(viewType, path));
	}

	/**
	 * A request read from a line written by {@link #formatLine(String)} with the tab separator (path, name, date in
	 * milliseconds, group, state, document count, description); null when the line is not one.
	 */
	public static Request create(String line, ColorMap colorMap) {
		if (line == null || line.isBlank()) {
			return null;
		}
		String[] parts = line.split(SEPARATOR, -1);
		if (parts.length < 3 || parts[0].isBlank()) {
			return null;
		}
		try {
			Path path = Paths.get(parts[0].trim());
			Date date = parts[2].isBlank() ? null : new Date(Long.parseLong(parts[2].trim()));
			Request request = new Request(path, parts[1], date, new TaskRef(ViewType.Subscriptions, path));
			if (parts.length > 3 && !parts[3].isBlank() && !"null".equals(parts[3])) {
				request.group = Group4.valueOf(parts[3].trim());
			}
			if (parts.length > 4 && !parts[4].isBlank()) {
				request.setSyncStatus(SyncStatus.valueOf(parts[4].trim()));
			}
			if (parts.length > 5 && !parts[5].isBlank()) {
				request.documentCount = Integer.parseInt(parts[5].trim());
			}
			if (parts.length > 6) {
				request.description = parts[6];
			}
			request.dockable = colorMap;
			return request;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The request as one line: path, name, date in milliseconds, group, state, document count, description. */
	public String formatLine(String separator) {
		return new StringBuilder()
				.append(getPath()).append(separator)
				.append(getName()).append(separator)
				.append(timestamp == null ? "" : String.valueOf(timestamp.getTime())).append(separator)
				.append(group).append(separator)
				.append(getSyncStatus()).append(separator)
				.append(documentCount).append(separator)
				.append(description == null ? "" : description)
				.toString();
	}

	/** Takes the data of another request for the same file (name, date, group, description, counts, references). */
	public void copyFrom(Request other) {
		setName(other.getName());
		this.timestamp = other.timestamp;
		this.group = other.group;
		this.description = other.description;
		this.documentCount = other.documentCount;
		this.identifier = other.identifier;
		this.reference = other.reference;
		this.origin = other.origin;
		if (other.getTaskRef() != null) {
			setTaskRef(other.getTaskRef());
		}
	}

	/** Reads the date of the file again; a file that is gone makes the request deleted. */
	public void refresh() {
		Path path = getPath();
		if (path == null) {
			return;
		}
		File file = path.toFile();
		if (file.exists()) {
			timestamp = new Date(file.lastModified());
		} else {
			setSyncStatus(SyncStatus.DELETED);
		}
	}

	public String getFilePath() {
		return getPath() == null ? null : getPath().toString();
	}

	public String getDisplayPath() {
		return getPath() == null ? "" : getPath().toAbsolutePath().toString();
	}

	public String getDisplayName() {
		String name = getName();
		if (name != null && !name.isEmpty()) {
			return name;
		}
		Path file = getPath() == null ? null : getPath().getFileName();
		return file == null ? "" : file.toString();
	}

	public String getDescription() {
		return description;
	}


	/** The number of documents of the request, as shown. */
	public String getDocumentCount() {
		return String.valueOf(documentCount);
	}


	public String getIdentifier() {
		return identifier;
	}

	public String getReference() {
		return reference;
	}


	public Origin getOrigin() {
		return origin;
	}


	public boolean isLocal() {
		return origin == Origin.LOCAL;
	}

	/** The date of the request: the file's date on disk when current, else the date read with the request. */
	public Date getTimestamp(boolean current) {
		Path path = getPath();
		if (current && path != null && path.toFile().exists()) {
			return new Date(path.toFile().lastModified());
		}
		return timestamp;
	}

	/** The validation group of the request (pending, refused, validated), null for a plain subscription. */
	public Group4 getGroup() {
		return group;
	}

	public void setGroup(Group4 group) {
		this.group = group;
	}

	public Group4 getValidationStatus() {
		return group;
	}

	public SyncStatus getState() {
		return getSyncStatus();
	}

	/** The state; when refresh is set, the file is checked first (a file that is gone makes it deleted). */
	public SyncStatus getState(boolean refresh) {
		if (refresh) {
			refresh();
		}
		return getSyncStatus();
	}

	public void setStatus(SyncStatus state) {
		setSyncStatus(state);
	}

	/** Sets the state and marks the request when it is new or outdated. */
	public void changeStatus(SyncStatus state) {
		setSyncStatus(state);
		this.marked = state == SyncStatus.NEW || state == SyncStatus.OUTDATED;
	}

	/** Sets the state unless the request is deleted. */
	public void updateStatus(SyncStatus state) {
		if (getSyncStatus() != SyncStatus.DELETED) {
			setSyncStatus(state);
		}
	}

	public boolean isNew() {
		return getSyncStatus() == SyncStatus.NEW;
	}

	/** Whether the request changed: on disk (file date differs from the request's) or in state (new or outdated). */
	public boolean isChanged(boolean onDisk) {
		if (onDisk) {
			Date current = getTimestamp(true);
			return current != null && !current.equals(timestamp);
		}
		return getSyncStatus() == SyncStatus.NEW || getSyncStatus() == SyncStatus.OUTDATED;
	}

	public boolean isValid() {
		return getPath() != null && getName() != null;
	}

	public ColorMap getDockable() {
		return dockable;
	}

	public void setDockable(ColorMap dockable) {
		this.dockable = dockable;
	}

	/** The project the request belongs to. */
	public ColorMap getOwner() {
		return dockable;
	}

	/** The document of the request; when load is set and none is bound yet, it is looked up in the project's view. */
	public DocumentInfo getDocument(boolean load) {
		TaskRef taskRef = getTaskRef();
		DocumentInfo document = taskRef == null ? null : taskRef.getDocumentInfo();
		if (document == null && load && dockable != null && dockable.getCounter() != null && taskRef != null) {
			document = DocumentInfo.forPath(dockable.getCounter().getStore(taskRef.getType()), getPath());
			if (document != null) {
				taskRef.setDocument(document);
			}
		}
		return document;
	}

	public Context getOperation(boolean load) {
		DocumentInfo document = getDocument(load);
		return document == null ? null : document.getContext();
	}

	public Layer getLayer(boolean load) {
		DocumentInfo document = getDocument(load);
		return document == null ? null : document.getLayer();
	}

	/** The panel of the event last shown for the request. */
	public ItemPanel getCurrentEvent() {
		return currentEvent;
	}

	public void setCurrentEvent(ItemPanel currentEvent) {
		this.currentEvent = currentEvent;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isRetained() {
		return retained;
	}

	public void setRetained(boolean retained) {
		this.retained = retained;
	}

	/** Whether the table's filter lets the request show. */
	public boolean isVisible() {
		return !filteredOut;
	}

	/** Set when the table's filter hides the request. */
	public void setVisibleFlag(boolean filteredOut) {
		this.filteredOut = filteredOut;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
