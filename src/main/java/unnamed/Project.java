package unnamed;

import geometry.Matrix4;
import geometry.Point32;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A project: its identity (id, name, key, label), the folder it lives in, its descriptive properties, its change
 * state and the objects that hold its content (document root, counters, catalog). Packs and file backed projects
 * are projects.
 */
public class Project implements ColorMap {

	private static int checkFlag;
	private static int runFlag;

	/** The folder of the project. */
	protected Path rootPath;
	/** The id of the project; empty until it is named. */
	protected String id = "";

	private String name;
	private String key = "";
	private String labelText = "";
	private String versionString = "";
	private String dateCode = "";
	private String extra = "";
	private String origin = "";
	private String created = "";
	private Date modifiedDate;
	private boolean changed;
	private boolean site;
	private final ChangeTracker changeTracker = new ChangeTracker();
	private final Map<String, String> properties = new LinkedHashMap<>();
	private Path lastExportDir;
	private Point32 offset = new Point32();

	private DocumentRoot root;
	private Counter3 counter;
	private Catalog catalog;
	private AppContext2 registry;
	/** The coordinate profile positions of the project are given in by default: the application's, once it opens the project. */
	Entity defaultEntity;
	private final CoordinateFormat coordinateFormat = new CoordinateFormat();
	private final DocumentInfo top = new DocumentInfo();
	private ModelDocument document;

	public Project(String name, Path path, boolean init) {
		this.name = name;
		this.rootPath = path;
		coordinateFormat.setMapping(this);
		root = new DocumentRoot(false, this);
		root.setInfo(top);
		root.setRepository(new DocumentRepository(this, top));
		top.setRoot(root);
		top.setProject(this);
		counter = new Counter3(path == null ? name : path.toString(), ViewType.NULL.getCode());
		counter.putStore(ViewType.NULL, top);
		for (ViewType type : ViewType.values()) {
			if (type != ViewType.NULL) {
				Context view = new Context(root);
				view.setInfo(counter.createDocument(type.getKey(), type.getTitle(), top.getId(), null));
				view.getInfo().setContext(view);
				root.build().addChild(view);
			}
		}
		catalog = new Catalog(this, 0, name);
		registry = new AppContext2(null, null, null, name);
		FileResolver index = path == null ? null : FileResolver.read(path.toFile(), true);
		site = index != null && index.isSite();
		graph = Graph.isSupported(path) ? new Graph(path) : null;
		if (init) {
			initialize();
		}
	}

	/** Guards of the obfuscated checks; 0 unless set. */
	public static int getCheckFlag() {
		return checkFlag;
	}

	public static int getRunFlag() {
		return runFlag;
	}

	/** The transformation from project to world coordinates: a translation by the project's offset. */
	public static Matrix4 toMatrix(Project project, boolean inverse) {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		if (project != null) {
			double s = inverse ? -1 : 1;
			m.setTranslation(new org.jogamp.vecmath.Vector3d(s * project.offset.x, s * project.offset.y, s * project.offset.z));
		}
		return m;
	}

	/** Moves the project's origin; returns the shift applied. */
	public Point32 moveTo(float x, float y, float z, boolean notify) {
		Point32 shift = new Point32(x - offset.x, y - offset.y, z - offset.z);
		offset = new Point32(x, y, z);
		if (notify) {
			setChanged(true);
		}
		return shift;
	}

	/** A point given in world coordinates, in project coordinates. */
	public Point32 toLocation(double x, double y, double z, boolean relative) {
		return relative ? new Point32(x - offset.x, y - offset.y, z - offset.z) : new Point32(x, y, z);
	}

	/** A point given in world coordinates, as shown to the user: in project coordinates. */
	public Point32 convertPoint(double x, double y, double z, Preferences2 preferences) {
		return toLocation(x, y, z, true);
	}

	/** A point given in world coordinates, in project coordinates. */
	public Point32 toPoint(Point32 p, boolean relative) {
		return toLocation(p.x, p.y, p.z, relative);
	}

	/** A direction in project coordinates: directions do not move with the project's origin. */
	public geometry.Vector3 toVector(geometry.Vector3 v, boolean relative) {
		return new geometry.Vector3(v);
	}

	/** The session of the project manager that holds this project. */
	public Session getSession() {
		return ProjectManager.getSession();
	}

	/** Sets the project up: its folder and its name, taken from the folder when it has none. */
	public void initialize() {
		if ((name == null || name.isEmpty()) && rootPath != null && rootPath.getFileName() != null) {
			name = rootPath.getFileName().toString();
		}
		changed = false;
	}

	/** Reloads the project from its folder: its cached state is dropped and rebuilt. */
	public void reload() {
		invalidate();
		rebuild();
	}

	/** Runs the project's task: brings the project up to date from its folder and rebuilds it. */
	public void runTask() {
		if (update(null)) {
			reload();
		}
	}

	/** Runs one step of the project's task: brings the project up to date and rebuilds it, without a reload. */
	public void runSubtask() {
		if (update(null)) {
			rebuild();
		}
	}

	public void invalidate() {
		changeTracker.setDirty(true);
	}

	public void rebuild() {
		changeTracker.setDirty(false);
	}

	/** Brings the project up to date from its folder: a pack reads its index there again; false without the folder. */
	public boolean update(ProgressWorker worker) {
		return rootPath != null && rootPath.toFile().exists() && (!(this instanceof Pack pack) || pack.loadIndex(rootPath));
	}

	public boolean reinstallIndex() {
		return false;
	}

	public boolean reloadIndex() {
		return false;
	}

	/** Attaches the project to the application; a plain project needs no licence. */
	public boolean attach(AppContext launcher) throws LicenseException {
		return true;
	}

	public void deactivate() {
		changed = false;
	}

	protected void onStart(TaskRef task, DocumentInfo response) {
	}

	protected void onComplete(TaskRef task, DocumentInfo response) {
	}

	/**
	 * Saves the project to its folder as a task it hears start and complete (its entry records it): pushed changes
	 * count as saved, saveBeforeInstall stamps it modified now, then its index is installed again (reinstallIndex) and,
	 * with verify, read back from the folder; the worker hears the outcome.
	 */
	public void save(boolean pushChanges, boolean verify, boolean saveBeforeInstall, ProgressWorker worker, int bufferSize) {
		TaskRef task = new TaskRef(ViewType.NULL, rootPath);
		task.setEntry(DocumentEntry.create(rootPath, ViewType.NULL, this));
		onStart(task, task.getEntry().getInfo(true));
		if (pushChanges) {
			changed = false;
			changeTracker.setDirty(false);
		}
		if (saveBeforeInstall) {
			setModifiedDate(new Date());
		}
		boolean saved = reinstallIndex() && (!verify || FileResolver.read(rootPath.toFile(), true) != null);
		if (worker != null) {
			worker.accept(saved ? 100f : null, getName());
		}
		if (saved) {
			onComplete(task, task.getEntry().getInfo(true));
		}
	}

	public boolean hasSource() {
		return rootPath != null && rootPath.toFile().exists();
	}

	/** The stream to read the project's files through; plain projects read them as they are. */
	public InputStream wrapStream(InputStream source) throws StreamException {
		return source;
	}

	/** Replaces each property name in the text by its value. */
	public String translate(String input) {
		String result = input;
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			result = result.replace(entry.getKey(), entry.getValue());
		}
		return result;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	/** The project's property stored under the key's name. */
	public String getValue(AttributeKey key) {
		return properties.get(key.name());
	}


	/** What is shown beside the project's label: where it lives. */
	public String getDetail() {
		return getDirectory();
	}

	public Availability getAvailability() {
		return Availability.ENABLED;
	}

	public List<Provider> getProviders() {
		return new ArrayList<>();
	}

	public List<ExtraEntry> getExtras() {
		return new ArrayList<>();
	}

	// identity

	public String getId(boolean orName) {
		return orName && (id == null || id.isEmpty()) ? name : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentifier() {
		return getId(true);
	}

	public String getName() {
		return name;
	}

	/** Adds containers and items to the project's document tree. */
	public ContentManager getContentManager() {
		return new ContentManager(this);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** Takes the label the project was described by. */
	public void parseLabel(String label) {
		this.labelText = label == null ? "" : label.trim();
	}

	public String getLabelText() {
		return labelText;
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	public String getVersionString() {
		return versionString;
	}

	public void setDateCode(String dateCode) {
		this.dateCode = dateCode;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/** The suffix projects of this kind add to names: "_" and the id, or the id alone, in upper case as profiles key them. */
	public String getSuffix(boolean separated) {
		String ident = getId(true);
		return ident == null || ident.isEmpty() ? "" : (separated ? "_" : "") + ident.toUpperCase(java.util.Locale.ROOT);
	}

	// descriptive properties, kept in the property map

	public String getAuthor() {
		return getProperty("author");
	}

	public void setAuthor(String author) {
		setProperty("author", author);
	}

	public String getDescription() {
		return getProperty("description");
	}

	public void setDescription(String description) {
		setProperty("description", description);
	}

	public String getNotes() {
		return getProperty("notes");
	}

	public String getCustomer() {
		return getProperty("customer");
	}

	public String getProjectCode() {
		return getProperty("code");
	}

	public String getProductName() {
		return getProperty("product");
	}

	public String getTooltip() {
		String description = getDescription();
		return description != null ? description : name;
	}

	public String getSurveyTitle() {
		return properties.getOrDefault("surveyTitle", "");
	}

	public String getSurveyCode() {
		return properties.getOrDefault("surveyCode", "");
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	// places

	public Path getProjectPath() {
		return rootPath;
	}

	public Path getRootPath() {
		return rootPath;
	}

	public Path getPath() {
		return rootPath;
	}

	public Path getProjectDir() {
		return rootPath;
	}

	public String getDirectory() {
		return rootPath == null ? "" : rootPath.toString();
	}

	/** The folder the project's files are worked on in. */
	/** The folder the project keeps its data (such as its settings file) in. */
	public Path getDataDirectory() {
		return getWorkDir();
	}

	public Path getWorkDir() {
		return rootPath == null ? Paths.get(System.getProperty("java.io.tmpdir")) : rootPath;
	}

	public String getFileName() {
		return rootPath == null || rootPath.getFileName() == null ? name : rootPath.getFileName().toString();
	}

	public Path getLastExportDir() {
		return lastExportDir;
	}


	// state

	public boolean isSite() {
		return site;
	}


	/** Whether the project can show the local areas of its site: only a site has them. */
	public boolean supportsSiteAreas() {
		return site;
	}

	/** Whether the application works on several projects at once. */
	public boolean isMultiProject() {
		return AppContext4.isMultiProject();
	}


	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
		changeTracker.setDirty(changed);
	}

	/** Whether the project may not be read without rights: it carries a protection property. */
	public boolean isProtected() {
		return Boolean.parseBoolean(getProperty("protected"));
	}

	/** Whether the project is locked against changes. */
	public boolean isLocked() {
		return Boolean.parseBoolean(getProperty("locked"));
	}

	public ChangeTracker getChangeTracker() {
		return changeTracker;
	}

	// content

	public DocumentRoot getRoot() {
		return root;
	}

	/** The project's document model: its document root. */
	public DocumentRoot getModel() {
		return root;
	}


	public Counter3 getCounter() {
		return counter;
	}

	/** The project's document stores; their path is where the project's debug output goes. */
	public Counter3 getConfig() {
		return counter;
	}


	/** The document stores of the project. */
	public Counter3 getDocuments() {
		return counter;
	}

	public Counter3 getCounters() {
		return counter;
	}

	public Counter3 getStores() {
		return counter;
	}

	public Catalog getCatalog() {
		return catalog;
	}


	public AppContext2 getRegistry() {
		return registry;
	}


	public Entity getDefaultEntity() {
		return defaultEntity;
	}


	// reference frame (ColorMap)

	public String getArtist() {
		return getAuthor();
	}

	public String getChart() {
		return getProperty("chart");
	}

	public Matrix4 getMatrix(boolean inverse) {
		return toMatrix(this, inverse);
	}

	public CoordinateFormat getCoordinateFormat() {
		return coordinateFormat;
	}

	/** The views opened on the project's top document. */
	public DocumentInfo.Views getViews() {
		return (root != null && root.getInfo() != null ? root.getInfo() : top).getViews();
	}

	public ModelDocument getDocument() {
		return document;
	}


	/** The project's content: its document root. */
	public Object getData() {
		return root;
	}

	public boolean isDirty() {
		return changed || changeTracker.isDirty();
	}

	/** Whether the project is the one the application works on. */
	public boolean isActive() {
		AppContext4 context = AppContext4.getInstance();
		return context != null && (context.getActiveProject() == this || context.getColorMap() == this);
	}

	/** Waits until the project's model document has been read. */
	public void ensureLoaded() {
		if (document != null && document.isLoading()) {
			document.thenApply2(d -> d).join();
		}
	}

	/** The project's frame: identity in its local coordinates, its world transform otherwise. */
	public geometry.Bounds getRange(boolean local) {
		geometry.Bounds b = new geometry.Bounds();
		b.setIdentity();
		if (!local) {
			b.set(getMatrix(false));
		}
		return b;
	}

	@Override
	public String toString() {
		return name != null ? name : String.valueOf(rootPath);
	}

	/** Whether the project has unsaved changes. */
	public static class ChangeTracker {
		private boolean dirty;

		public boolean isDirty() {
			return dirty;
		}

		public void setDirty(boolean dirty) {
			this.dirty = dirty;
		}
	}

	/** The point graph of the project, null while none is loaded. */
	private Graph graph;

	public Graph getGraph() {
		return graph;
	}


	private Document4 mainDocument;
	private final Importer importer = new Importer();

	/** Adds items to the documents of the project's contexts. */
	public class Importer {
		/**
		 * Adds the item to the document of the context at the index (negative: at the end); with notify, the context's
		 * listeners are told. The options and the origin (the item it was made from, if any) are as the caller passed them.
		 */
		/**
		 * Adds the item read from an archive (of the format version) to the document of the context; when the archive
		 * holds files for the item's id, the archive is noted on the item.
		 */
		public boolean add(Entity2 item, Context context, Options2 options, boolean notify, int version, java.io.File archive,
				Map<String, List<ArchiveEntry>> entries) {
			if (archive != null && entries != null && item != null && item.getId() != null && entries.containsKey(item.getId())) {
				item.setProperty("archive", archive.getPath(), false);
				item.setProperty("archiveVersion", String.valueOf(version), false);
			}
			return add(item, context, options, notify, -1, null);
		}

		public boolean add(Entity2 item, Context context, Options2 options, boolean notify, int index, Entity2 origin) {
			DocumentInfo doc = context != null ? context.getDocument() : null;
			if (doc == null || item == null) {
				return false;
			}
			doc.addEntity(item, index);
			if (notify && context.getEvents() != null) {
				context.getEvents().fire(ArtifactEvent.ITEM_ADDED, context, false, item);
			}
			return true;
		}
	}

	public Importer getImporter() {
		return importer;
	}

	/** The object of the project that is shared with the other users, when it has one. */
	public Document4 getMainDocument() {
		return mainDocument;
	}

}
