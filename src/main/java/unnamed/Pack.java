package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stores the metadata for a pack project, as well as
 * providing some common functions used with projects.
 */
public class Pack extends Project implements DockableItem {
	//
	// Version fields
	//
	
	/** The date this particular pack belongs to, if applicable. */
	private Date date = null;
	
	private String label = "";
	
	private String tag = "";
	
	/** The version string for this pack, if applicable. */
	private String version = null;

	/** The license source of this pack, if applicable. */
	private LicenseManager source = null;
	
	/** The descriptor representing this pack. */
	private PackDescriptor descriptor = null;
	
	/** The source file for this pack. */
	private File sourceFile = null;
	
	/** The target directory for this pack. */
	private File targetFile = null;

	private boolean latest;

	private Availability availability;

	private Flags2 flags;

	/** The schema a pack file is checked against when it is opened. */
	public static final String SCHEMA = "pack.xsd";
	
	//
	// State and flag fields
	//
	
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	private void setRegion(String region) {
		this.region = region;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	/** Whether or not this is in a state ready to be used. */
	protected boolean ready = false;
	
	/** Whether or not this pack is flagged. */
	protected boolean flagged = false;
	
	/** The localized title for this pack, if applicable. */
	protected String title = null;
	
	/** The localized region for this pack, if applicable. */
	protected String region = null;
	
	/** The locale for this pack, if applicable. */
	protected String locale = null;
	
	/** The variant for this pack, if applicable. */
	protected String variant = null;
	
	/** Cached result of {@link #computeExists()}. */
	private Boolean exists = null;
	
	public boolean isReady() {
		return (ready || hasSource());
	}

	public boolean isFlagged() {
		return flagged;
	}

	public String getTitle() {
		return title;
	}

	public String getRegion() {
		return region;
	}

	public String getLocale() {
		return locale;
	}

	public String getVariant() {
		return variant;
	}

	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public File getSourceFile() {
		return sourceFile;
	}
	
	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}
	
	public File getTargetFile() {
		return targetFile;
	}
	
	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}

	
	//
	// Construction
	//
	
	/**
	 * Constructs a new {@code Pack} with the given name and the provided {@code Path}
	 * 
	 * @param name {@link String}
	 *     The name of the pack. Can be an empty {@code String}.
	 * @param path {@link Path}
	 *     The root path for the pack.
	 */
	public Pack(String name, Path path) {
		super(name, path, false);
	}

	public Pack(String name, Path path, boolean init) {
		super(name, path, init);
	}
	
	/**
	 * Constructs a new {@code Pack} from a provided {@code Path}
	 * object. The {@code name} value in this case is simply an empty
	 * {@code String}.
	 * 
	 * @param path {@link Path}
	 *     The path object to use in this project.
	 */
	public Pack(Path path) {
		this("", path);
	}
	
	/**
	 * Constructs a new {@code Pack} by parsing the given label.
	 * 
	 * @param label {@link String}
	 *     The label to use with this pack.
	 * 
	 * @see #Pack(Path)
	 */
	public Pack(String label) {
		this((Path)null); // until we parse this, we can't definitively say
		              // what the correct path is.
		int flag = Project.getCheckFlag();
		try {	
				this.index = null;
				// Format the label before we set any fields.
				parseLabel(label);
				String name =  getLabelText();
				if (!name.contains("")) {
					Log.LOGGER.error(new StringBuilder(strings[1]).append(name).append("").toString());
					return;
				}
				if (!name.equals("")) {
					
					setName(name);
					
					String[] tokens = name.split(Pattern.quote(""));
					if (tokens.length > 0) {
						
						// first field
						this.setKey(tokens[0]);
						// did we already set the key?
						if ( !getKey().equals("")) {
							return;
						}
						
						// second field
						setName(tokens[1]);
						
						// third field
						String version = tokens[2];
						setVersionString(version);
						
						// The substring conditions are there to
						// prevent problems when parts of the fourth
						// field are missing.
						{
							String dateAndHiddenString = tokens[3];
							
							String day = dateAndHiddenString.length() > 9 ? dateAndHiddenString.substring(4, 10) : "";
							String slug = dateAndHiddenString.length() > 10 ? dateAndHiddenString.substring(10, dateAndHiddenString.length()) : "";
							
							setDateCode(day);
							setExtra(slug);
						}

						if (flag == 0) {
							return;
						}
					}
					Log.LOGGER.error(new StringBuilder(strings[13]).append(name).append("").toString());
				}
			} catch (Exception e2) {
				Log.LOGGER.error(new StringBuilder(strings[13]).append(getLabelText()).append("").toString());
			}
		
	}
	
	//
	// Internal helpers
	//
	

	@Override
	public boolean hasSource() {
		if (exists == null) {
			exists = computeExists();
		}
		return exists;
	}

	@ShapeMarker
	private Boolean computeExists() {
		File SOURCEDIR = CoordinateFormat.getSourceDir((ColorMap) this);
		File INDEXDIR = CoordinateFormat.getIndexDir(this, false);
		Boolean result = false;
		if (SOURCEDIR.exists() ) {
			if (source == null) {
				Log.LOGGER.warn(new StringBuilder(strings[20]).append(SOURCEDIR.toString()).append(strings[6]).toString());
			}
			result = true;
		} else if(INDEXDIR.exists()){
			result = false;
		} else {
			Log.LOGGER.warn(new StringBuilder(strings[29]).append(INDEXDIR.toString()).append(strings[11]).toString());
		}

		return result;
	}
	
	@Override
	public InputStream wrapStream(InputStream source) 
			throws StreamException {
		if (hasSource()) {
			return StreamDecoder.decode(this.getLocaleTag(), source);
		}
		return source;
	}
	
	
	@Override
	public int hashCode() {
		return ((getClass().getCanonicalName()) + strings[12] + getProjectPath()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Pack) {
			String LHS = id; // this.ID
			String RHS = ((Pack)obj).getId(false); // other.ID
			if (!Checks.isEmpty(LHS) && LHS.equals(RHS)) {
				Path otherPath = ((Pack)obj).getProjectPath();
				if (getProjectPath().equals(otherPath)) {
					result = true; // ID and path match
				}
			}
		}
		return result;
	}
	
	/**
	 * The index {@code FileResolver} associated with this pack.
	 */
	private FileResolver index;
	
	/**
	 * Provides access to the {@link #index} field.
	 * 
	 * @return {@link FileResolver}
	 *     The index object associated with this pack.
	 */
	FileResolver getIndex() {
		return index;
	}
	
	/**
	 * Loads the index for this pack if it has not yet been loaded.
	 * 
	 * @return {@link FileResolver}
	 *     The index object associated with this pack.
	 */
	/** The manager that handles the open pack. */
	public ProjectManager getHandle() {
		return ProjectManager.getInstance();
	}

	public FileResolver ensureIndex() {
		if (index == null) {
			loadIndex(rootPath);
		}
		getChangeTracker().setDirty(false);
		return index;
	}
	
	
	@Override
	public void save(boolean pushChanges, boolean verify, boolean saveBeforeInstall, @MarkerTag ProgressWorker worker, int bufferSize) {
		ensureIndex();
		super.save(pushChanges, verify, saveBeforeInstall, worker, bufferSize);
	}

	/**
	 * Loads the index file for this pack from
	 * the provided {@code Path}, copies its fields and
	 * installs it again if it is not current.
	 * 
	 * @param path {@link Path}
	 *     The path to a single pack directory.
	 *     
	 * @return {@code boolean}
	 *     {@code false} if the path is missing; {@code true} otherwise.
	 */
	public boolean loadIndex(Path path) {
		int flag = Project.getRunFlag();

		// Sanity check
		if (Checks.isNullPath(path)) {
			return false;
		}
		index = new FileResolver(path.toFile(), true, isSite());
		if (hasIndexFile()) {
			copyFromIndex(false);
			File indexFile = getIndexFile();
			if (!UnitExporter.INSTANCE.isCurrent(indexFile)) {
				Log.LOGGER.info(new StringBuilder(strings[16]).append(indexFile).toString());
				if (isSite()) {
					installTo(rootPath, IndexFileType.SITE_MYP);
					if (flag != 0) {
						return true;
					}
				}
				
				installTo(rootPath, IndexFileType.MYP);
				
			}
		}
		return true;
	}

	private boolean checkFile(File file) {
		if (Checks.isNullFile(file)) {
			return false;
		}

		if (UnitExporter.INSTANCE.isCurrent(file)) {
			return true;
		}
		Log.LOGGER.info(new StringBuilder(strings[19]).append(file).toString());
		if (file.exists() && !Lookup.isWritable(file)) {
			Log.LOGGER.warn(new StringBuilder(strings[21]).append(file).toString());
			return false;
		}
		return true;
	}
	
	/**
	 * @return {@link File}
	 *     The index file referenced by this pack.
	 */
	public File getIndexFile() {
		File file = null;
		if (index != null) {
			file = index.getFile();
		}
		return file;
	}
	
	
	/**
	 * @return boolean
	 *     {@code true} if this pack has an index
	 *     file; {@code false} otherwise.
	 */
	public boolean hasIndexFile() {
		File file = getIndexFile();
		boolean result = (file != null);
		return result;
	}
	
	/**
	 * Translates the passed in {@code String} by replacing all entries
	 * of each key in the index state and metadata with its associated
	 * value.
	 * 
	 * @param input {@link String}
	 *     The {@code String} to translate.
	 * 
	 * @return {@link String}
	 *     The translated {@code String}.
	 */
	@Override
	public String translate(String input) {
		String result = input;
		if (index == null) {
			return result;
		}
		Iterator iState = index.getState().entries().iterator();
		while (iState.hasNext()) {
			Map.Entry entry = (Map.Entry) iState.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key instanceof String && value instanceof String) {
				result = result.replace(new StringBuilder("").append((String)key).append("").toString(), (String)value);
			}
		}
		Iterator iMeta = index.getMetadata().entries().iterator();
		while (iMeta.hasNext()) {
			Map.Entry entry = (Map.Entry) iMeta.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key instanceof String && value instanceof String) {
				result = result.replace(new StringBuilder("").append((String)key).append("").toString(), (String)value);
			}
		}
		
		return super.translate(result);
	}
	
	/**
	 * Finds and returns the {@code String} argument associated
	 * with the passed in {@code key}.
	 * 
	 * @param key {@link String}
	 *     The key to find the associated value with.
	 *     
	 * @return {@link String}.
	 */
	@Override
	public String getProperty(String key) {
		String result;
		if (key.equals(strings[2])) {
			result = getOrigin();
		} else if (key.equals(strings[0])) {
			result = DateFormatter.format(DateFormatter.toDate(getCreated()), strings[17]);
		} else {
			result = super.getProperty(key);
		}
		return result;
	}
	
	/**
	 * Attempts to set the specified {@code String} field to
	 * the specified {@link String} argument.
	 * 
	 * @param key
	 * @param val
	 */
	@Override
	public void setProperty(String key, String val) {

		if (key.equals(strings[4]) || key.equals(strings[30])) {
			setOrigin(val);
		} else if (key.equals(strings[3]) || key.equals(strings[27])) {
			setCreated(val);
		} else {
			super.setProperty(key, val);
		}

		
	}

	public boolean isLatest() {
		return BugReportLauncher.isLatest(this);
	}
	
	/**
	 * @return {@code boolean}
	 *     {@code true} if the project path is set and exists, and {@code false} otherwise.
	 */
	public boolean pathExists() {
		Path projectPath = getProjectPath();
		boolean result = (!Checks.isNullPath(projectPath));
		if (result) {
			File file = projectPath.toFile();
			result = file.exists();
		}
		return result;
	}

	// the index's metadata, kept among the pack's properties
	public void setCopyright(String value) { super.setProperty("copyright", value); }
	public void setVersionInfo(String value) { super.setProperty("versionInfo", value); }
	public void setWebsite(String value) { super.setProperty("website", value); }
	public void setParentId(String value) { super.setProperty("parentId", value); }
	public void setGroup(String value) { super.setProperty("group", value); }
	public void setCategory(String value) { super.setProperty("category", value); }
	public void setLanguage(String value) { super.setProperty("language", value); }
	public void setRegionCode(String value) { super.setProperty("regionCode", value); }
	public void setPublisher(String value) { super.setProperty("publisher", value); }
	public void setEdition(String value) { super.setProperty("edition", value); }
	public void setPlatform(String value) { super.setProperty("platform", value); }
	public void setLicense(String value) { super.setProperty("license", value); }
	public void setLatestInfo(String value) { super.setProperty("latestInfo", value); }
	public void setIcon(String value) { super.setProperty("icon", value); }
	public void setKeywords(String value) { super.setProperty("keywords", value); }
	public void setRevision(String value) { super.setProperty("revision", value); }

	private void copyFromIndex(boolean clear) {
		if (index == null) {
			return;
		}

		if (index.getFile() == null || !index.getFile().exists()) {
			return;
		}
		if (clear) {
			index.resetState();
			index.resetMetadata();
		}
		String tag = index.getId();		

		setName(index.getName());
		setVersionString(index.getVersionString());
		setAuthor(index.getAuthor());
		setCopyright(index.getCopyright());
		setVersionInfo(index.getVersionInfo());
		setDescription(index.getDescription());
		setWebsite(index.getWebsite());
		setVersion(index.getPackVersion());
		setLabel(index.getLabel());
		setDateCode(index.getDateCode());
		
		if (!isSite()) {
			setParentId(index.getParentId());
		}
		
		setGroup(index.getGroup());
		setExtra(index.getExtra());
		setCategory(index.getCategory());
		setLanguage(index.getLanguage());
		setRegionCode(index.getRegionCode());
		setPublisher(index.getPublisher());
		setEdition(index.getEdition());
		setPlatform(index.getPlatform());
		setLicense(index.getLicense());
		setLatestInfo(index.getLatestInfo());
		setIcon(index.getIcon());
		setKeywords(index.getKeywords());
		setModifiedDate(DateFormatter.toDate(index.getModifiedText()));
		setOrigin(index.getOrigin());
		setRevision(index.getRevision());
		setChanged(index.isChanged());
		setId(tag);
	}
	
	@Override
	public Availability getAvailability() {
		return ((Boolean) AppContext3.getOrDefault(AppContext3::isEditable, false)) ? Availability.ENABLED : Availability.READ_ONLY;
	}

	public boolean installTo(Path parentDir, IndexFileType index) {
		Path path = parentDir.resolve(index.getFileName());
		File utf8File = path.toFile();
		FileResolver idx = new FileResolver(utf8File, false, isSite());
		if (!this.isNamed()) {
			String name = getDefaultName(NameKind.MY_SURVEY);
			Log.LOGGER.info(new StringBuilder(strings[7]).append(name).toString());
			setId(name);
		}
		
		if (!idx.sync(this, utf8File, index)) {
			return false;
		}
		afterInstall(parentDir);
		return true;
	}
	
	private void afterInstall(Path basePath) {
		int flag = Project.getRunFlag();
		if (isSite()) {
			Defaults.updateSite();
			if (flag != 0) {
				return;
			}
		}
		checkFile(basePath.resolve(Defaults.getIndexFileName()).toFile());
	}
	
	@Override
	public boolean update(@ShapeMarker ProgressWorker worker) {
		if (!super.update(worker)) {
			return false;
		}
		String name = getId(true);
		worker.getStatusBar().setMessage(new StringBuilder(strings[23]).append(name).toString());
		setId(name);
		setAvailability(Availability.READ_ONLY);
		reinstallIndex();
		return true;
	}
	
	/**
	 * Reinstalls the index file of this project.
	 * 
	 * @return boolean
	 *     {@code true} if the operation completed successfully; {@code false} otherwise.
	 */
	@Override
	public boolean reinstallIndex() {
		return installTo(rootPath, IndexFileType.MYP);
	}
	
	public String getLocaleTag() {
		String result;
		if (FeatureFlags.isEnabled() && getLocale() == null) {
			result = strings[5];
		} else {
			result = new StringBuilder(String.valueOf(getLocale())).append(getVariant() != null ? getVariant() : "").toString();
		}
		return result;
	}

	public PackDescriptor getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(PackDescriptor descriptor) {
		this.descriptor = descriptor;
		setReady(true);
		setTargetFile(descriptor.getTargetFile());
		source = null;
		setFlagged(descriptor.isFlagged());
		setTitle(descriptor.getTitle());
		setRegion(descriptor.getRegion());
		setLocale(descriptor.getLocale());
		setChanged(true);
	}
	
	@Override
	public boolean attach(AppContext launcher) throws LicenseException {
		boolean result = false;
		if (launcher != null) {
			try {
				LicenseChecker checker = new LicenseChecker(null, launcher, this);
				if (checker.isLicensed()) {
					setSource(checker.getLicenseHolder());
				} else {
					throw new LicenseException(this);
				}
			} catch (LicenseException gle) {
				throw (gle);
			}
			result = true;
		}
		return result;
	}
	
	public LicenseManager getSource() {
		return source;
	}

	public void setSource(LicenseManager source) {
		this.source = source;
		if (source != null) {
			setReady(true);
			setSourceFile(source.getSourceFile());
			setFlagged(source.isFlagged());
			setVariant(source.getVariant());
			setTitle(source.getTitle());
			setRegion(source.getRegion());
			setLocale(source.getLocale());
		}
	}
	
	public static Pack load(Path path, boolean index) {
		return create(path, index);
	}

	public static Pack open(Path path, boolean index) throws java.io.IOException {
		if (!path.toFile().exists()) {
			throw new java.io.FileNotFoundException(path.toString());
		}
		return create(path, index);
	}

	public static Pack create(Path path, boolean index) {
		File asFile = path.toFile();
		Path checkPath = asFile.exists() ? (!asFile.isDirectory() ? path.getParent() : path) : path;
		if (FileBackedProject.isLoadable(checkPath)) {
			return new FileBackedProject(checkPath);
		}
		Pack result = new Pack(checkPath);
		// a project made here (its folder holds no index yet) may be opened on this device
		result.setFlags(new Flags2(List.of(Defaults.getInstance().getDeviceId())));
		if (index) {
			result.ensureIndex();
		}
		return result;
	}
	
	/** A name for a pack that has none: its folder's name, else the kind's own name ("MY_SURVEY" gives "MySurvey"). */
	public String getDefaultName(NameKind kind) {
		if (rootPath != null && rootPath.getFileName() != null) {
			return rootPath.getFileName().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (String part : kind.name().toLowerCase().split("_")) {
			if (!part.isEmpty()) {
				sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			}
		}
		return sb.toString();
	}

	public void setAvailability(Availability availability) {
		this.availability = availability;
	}

	/** The security flags of the pack (devices it may be opened on): those given it, else those of its index. */
	public Flags2 getFlags() {
		return flags != null || index == null ? flags : index.getFlags();
	}

	public void setFlags(Flags2 flags) {
		this.flags = flags;
	}

	public void setLatest(boolean isLatest) {
		this.latest = isLatest;
		
	}

	

	public final boolean isNamed() {
		if (Checks.isEmpty(id))
			return false;
		return !strings[8].equals(id);
	}
	
	@Override
	protected void onStart(TaskRef pack, DocumentInfo response) {
		
	}

	@Override
	protected void onComplete(@ShapeMarker TaskRef taskRef, @MarkerTag DocumentInfo response) {
		if (response == null) {
			return;
		}
		Attributes2 attr = response.getAttributes();
		Object key = attr.get(strings[24]);
		if (!(key instanceof DocumentEntry)) {
			key = taskRef.getEntry();
		}
		if (key instanceof DocumentEntry) {
			DocumentEntry entry = (DocumentEntry) key;
			attr.put(strings[15], entry);
			String entryId = entry.getId().toString();
			attr.put(strings[18], (Object) entryId);
			response.setName(entry.getName(false));
			response.setField(DateKey.CREATED, Long.valueOf(entry.getModified(false).getTime()), false);
			response.setField(DateKey.SIZE, entry.getSize(), false);
			response.setField(DateKey.MODIFIED, Long.valueOf(entry.getModified(false).getTime()), true);
			response.fireEvent(ArtifactEvent.GROUP_MODIFIED_LIGHT, false, Scope.globally);
			long time = response.getTotalTime();
			// With a single child, its time is used instead.
			if (response.getChildCount() == 1) {
				time = response.getChild(0).getTotalTime();
			}
			entry.setTotalTime(time);
			entry.setSyncStatus(SyncStatus.UP_TO_DATE);
			attachTo(entry);
			Log.LOGGER.debug(strings[28]);
			Log.LOGGER.debug(strings[10]);
			ProgressDialog3 progress = (ProgressDialog3) attr.get(strings[25]);
			// Sanity check
			if (progress != null) {
				progress.setProgress(100f);
				WidgetFactory api = AppContext3.current().getWidgets();
				MessagePanel success = new MessagePanel(api);
				success.setText3(strings[14]);
				api.replace(progress, success);
				api.show(success);
			}
		}
	}

	private boolean attachTo(@ShapeMarker DocumentEntry doc) {
		TaskRef oldPack = doc.getTaskRef();
		if (oldPack != null) {
			Path packPath = oldPack.getPath();
		
		AppContext3.current().getDocuments().forEach((doc2) -> {
			// Drafts are skipped.
			if (doc2.isDraft()) {
				return;
			}
	
			TaskRef refPack = doc2.getTaskRef();
			Path thisPath = refPack.getPath();
			if (packPath.equals(thisPath)) {
				oldPack.setContent(refPack.getContent(), true);
			}
		}
		
		);
		

		}
		return false;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		// invalidate all entries for this pack.
		AppContext2 bookmarks = getRegistry();
		List<DocumentEntry> docs = bookmarks.getDocuments().find(this,  false, true);
		if (Checks.isNullOrEmpty(docs)) {
			// We don't need to do anything.
			return;
		}
		for (DocumentEntry doc : docs) {
			TaskRef pack = doc.getTaskRef();
			if (pack != null) {
				pack.invalidate();
			}
		}
		
	}
	
	@Override
	public void rebuild() {
		super.rebuild();
		writeIndexes();
	}

	private void writeIndexes() {
		String key = Options.getKey();	
		String baseDirStr = Directories.getBaseDir();
		File dir = new File(baseDirStr, strings[22]);
		AppContext2 bookmarks = getRegistry();
		List<DocumentEntry> docs = bookmarks.getDocuments().find(this,  false, true);
		List<TaskRef> packs = new ArrayList<>();
		for (DocumentEntry entry : docs) {
			TaskRef pack = entry.getTaskRef();
			if (pack != null && pack.getFile() != null) {
				packs.add(pack);
			}
		}
		IndexWriter.write(packs, dir, key);
	}

	@Override
	public boolean reloadIndex() {
		return installFrom(IndexFileType.MYP, getProjectPath());
	}
	
	public boolean installFrom(IndexFileType index, Path parentDir) {
		Path path = parentDir.resolve(index.getFileName());
		File utf8File = path.toFile();
		FileResolver idx = new FileResolver(utf8File, false, isSite());
		idx.setLaunchMode(State.SECUREDLAUNCHFILE.getValue());
		return idx.sync(this, utf8File, index);
	}

	@ShapeMarker
	public Map<String, String> getSettings() {
		if (getIndex() != null) {
			return getIndex().getMetadata().toMap();
		} else {
			return new HashMap<>();
		}
	}

	/** The model document of the pack, as its dockable view shows it. */
	@Override
	public ModelDocument getModelDocument() {
		return getDocument();
	}

	/** The point of the pack's model for the scene coordinates: relative to the project's origin when local. */
	@Override
	public geometry.Point32 toPoint(double x, double y, double z, boolean local) {
		return toLocation(x, y, z, local);
	}

	/** The scene coordinates of a point of the pack's model: the origin shift of toPoint taken back. */
	@Override
	public geometry.Point32 fromPoint(double x, double y, double z, boolean local) {
		geometry.Point32 origin = toLocation(0, 0, 0, local);
		return new geometry.Point32(x - origin.x, y - origin.y, z - origin.z);
	}

	/** Decoded string constants. */
	private static final String[] strings;

	public static final String prefix;
	
	public static final Path basePath;

	static {
		String[] decoded = new String[31];
		int count = 0;
		String data = "v\b\017X\013b[{>\013M\032\024\\\024\034X\023bP5\n\013Z\024+Xt\030\017UE+\006z\b\003^\026e\fv\b\017X\013b[{>\013M\032\006z\b\003^\026e\007q\037\fX\ng@#5\037\022P\f\u007fG9Z\bL\013+@}\037JI\036h_5\022\013J_e[5\t\005L\rhQ\020[\033\007P\021l\024a\022\017\031\017jW~Z\007`\024\004X\022nP\005e\033\tR \032E\033\tR_j@a\033\tQ\032o\024a\025JP\013x\024p\024\036K\006\"5\037\022P\f\u007fG9Z\bL\013+@}\037JI\036h_5\022\013J_e[5\023\004]\032s\0016\023\\\024\034X\023bP5\n\013Z\024+Zt\027\017\003_\020@\n\006V\036o\024v\025\007I\023n@p\036\rq\025\tL\022nZa?\004M\rr\022G\037\013]\026eS5\016\002\\_bZq\037\022\031\nl\003\023@RFy8\036\016\007p\024\036K\006BP\017\\\024\016\\\007+Cg\023\036M\032e\0165\016F\025\037K\034n\024s\025\006]\032y\024\032V\025\037U\033+Zz\016JN\rb@pZ\036Q\032+]{\036\017A_\007|\024\016\\\007nG\bZ\n\017W\026eS5\005p\024\036K\006";
		int dataLength = "v\b\017X\013b[{>\013M\032\024\\\024\034X\023bP5\n\013Z\024+Xt\030\017UE+\006z\b\003^\026e\fv\b\017X\013b[{>\013M\032\006z\b\003^\026e\007q\037\fX\ng@#5\037\022P\f\u007fG9Z\bL\013+@}\037JI\036h_5\022\013J_e[5\t\005L\rhQ\020[\033\007P\021l\024a\022\017\031\017jW~Z\007`\024\004X\022nP\005e\033\tR \032E\033\tR_j@a\033\tQ\032o\024a\025JP\013x\024p\024\036K\006\"5\037\022P\f\u007fG9Z\bL\013+@}\037JI\036h_5\022\013J_e[5\023\004]\032s\0016\023\\\024\034X\023bP5\n\013Z\024+Zt\027\017\003_\020@\n\006V\036o\024v\025\007I\023n@p\036\rq\025\tL\022nZa?\004M\rr\022G\037\013]\026eS5\016\002\\_bZq\037\022\031\nl\003\023@RFy8\036\016\007p\024\036K\006BP\017\\\024\016\\\007+Cg\023\036M\032e\0165\016F\025\037K\034n\024s\025\006]\032y\024\032V\025\037U\033+Zz\016JN\rb@pZ\036Q\032+]{\036\017A_\007|\024\016\\\007nG\bZ\n\017W\026eS5\005p\024\036K\006".length();
		char partLength = '\f';
		int offset = -1;
		int key = 64;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			// a part of at most one character is decoded before its length is checked
			boolean checkLength = chars.length > 1;
			int pos = 0;
			while (!checkLength || pos < chars.length) {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 63;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 116;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
				checkLength = true;
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (key == 109) {
				break;
			}
			// switch to the second block of encoded parts
			data = "H%(s CjK\023.u>I~\005H6$\u007f!\007[%\"u&C}\034m'+{3B9W1g`:C9H6$\u007frEvU'+q&C}\rq9#q*\006\u007fW;#q \006\006K82f1C";
			dataLength = "H%(s CjK\023.u>I~\005H6$\u007f!\007[%\"u&C}\034m'+{3B9W1g`:C9H6$\u007frEvU'+q&C}\rq9#q*\006\u007fW;#q \006\006K82f1C".length();
			partLength = '\u000e';
			offset = -1;
			key = 109;
		}
		strings = decoded;
		prefix = strings[9];
		basePath = Paths.get(strings[26]);
	}
}
