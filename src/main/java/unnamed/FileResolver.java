package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The index file of a pack folder ("index.myp", or "site.myp" for a site pack): the pack's fields, its state and
 * metadata entries (stored as "state." and "meta." keys), and the providers and extras it lists.
 */
public class FileResolver {
	private static final String STATE_PREFIX = "state.";
	private static final String META_PREFIX = "meta.";
	/** The state entry of the project's security information: the devices it may be opened on. */
	private static final String DEVICES = "devices";

	/** Named entries of the index (its state or its metadata). */
	public static class Section {
		private final Map<String, String> values = new LinkedHashMap<>();

		public Set<Map.Entry<String, String>> entries() {
			return values.entrySet();
		}

		public Map<String, String> toMap() {
			return new LinkedHashMap<>(values);
		}

		public void put(String key, String value) {
			values.put(key, value);
		}

		public void clear() {
			values.clear();
		}
	}

	private final File file;
	private final boolean site;
	private final Map<String, String> fields = new LinkedHashMap<>();
	private final Section state = new Section();
	private final Section metadata = new Section();
	private final List<Provider> providers = new ArrayList<>();
	private final List<ExtraEntry> extras = new ArrayList<>();
	private int launchMode;

	/** The index of a pack folder, or the index file itself; with {@code inFolder} the file is that folder's index. */
	public FileResolver(File fileOrFolder, boolean inFolder, boolean site) {
		this.site = site;
		this.file = inFolder || fileOrFolder.isDirectory() ? indexFileIn(fileOrFolder, site) : fileOrFolder;
		if (this.file.isFile())
			load();
	}

	private static File indexFileIn(File folder, boolean site) {
		return new File(folder, (site ? IndexFileType.SITE_MYP : IndexFileType.MYP).getFileName());
	}

	private void load() {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			p.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return;
		}
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key);
			if (key.startsWith(STATE_PREFIX))
				state.put(key.substring(STATE_PREFIX.length()), value);
			else if (key.startsWith(META_PREFIX))
				metadata.put(key.substring(META_PREFIX.length()), value);
			else
				fields.put(key, value);
		}
	}

	/** The index of the pack folder, or null when the folder holds no index file. */
	public static FileResolver read(File folder, boolean inFolder) {
		for (boolean site : new boolean[] { false, true }) {
			FileResolver resolver = new FileResolver(folder, inFolder, site);
			if (resolver.getFile().isFile())
				return resolver;
		}
		return null;
	}

	/** The pack's index file: the file itself, or the index file found in the folder (the plain one unless only a site one exists). */
	public static File findPackFile(File fileOrFolder, boolean site) {
		if (fileOrFolder == null || !fileOrFolder.isDirectory())
			return fileOrFolder;
		File index = indexFileIn(fileOrFolder, site);
		if (!index.exists()) {
			File other = indexFileIn(fileOrFolder, !site);
			if (other.exists())
				return other;
		}
		return index;
	}

	/** The location taken as is when absolute, else within the folder. */
	public static File resolve(String folder, String location) {
		File f = new File(location);
		return f.isAbsolute() ? f : new File(folder, location);
	}

	public static File resolve(Path folder, String location) {
		return resolve(folder.toString(), location);
	}

	/**
	 * Writes the pack's fields, with this index's state and metadata, to the index file; false when it cannot be
	 * written.
	 */
	public boolean sync(Pack pack, File target, IndexFileType type) {
		fields.put("id", pack.getId(true));
		fields.put("name", pack.getName());
		fields.put("versionString", pack.getVersionString());
		fields.put("author", pack.getAuthor());
		fields.put("description", pack.getDescription());
		fields.put("packVersion", pack.getVersion());
		fields.put("label", pack.getLabel());
		fields.put("origin", pack.getOrigin());
		for (String key : new String[] { "copyright", "versionInfo", "website", "parentId", "group", "category",
				"language", "regionCode", "publisher", "edition", "platform", "license", "latestInfo", "icon",
				"keywords", "revision" })
			fields.put(key, pack.getProperty(key));
		Date modified = pack.getModifiedDate();
		fields.put("modified", DateFormatter.getFormatter().format(modified != null ? modified : new Date()));
		fields.put("changed", String.valueOf(pack.isChanged()));
		fields.put("launchMode", String.valueOf(launchMode));
		Flags2 flags = pack.getFlags();
		if (flags != null)
			state.put(DEVICES, String.join(",", flags.getEntries()));
		Properties p = new Properties();
		for (Map.Entry<String, String> e : fields.entrySet())
			if (e.getValue() != null)
				p.setProperty(e.getKey(), e.getValue());
		for (Map.Entry<String, String> e : state.entries())
			p.setProperty(STATE_PREFIX + e.getKey(), e.getValue());
		for (Map.Entry<String, String> e : metadata.entries())
			p.setProperty(META_PREFIX + e.getKey(), e.getValue());
		try (OutputStream out = Files.newOutputStream(target.toPath())) {
			p.store(out, type.getFileName());
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return false;
		}
	}

	private String get(String key) {
		return fields.get(key);
	}

	public File getFile() {
		return file;
	}

	public boolean isSite() {
		return site;
	}


	public void setLaunchMode(int launchMode) {
		this.launchMode = launchMode;
	}

	public Section getState() {
		return state;
	}

	public Section getMetadata() {
		return metadata;
	}

	public void resetState() {
		state.clear();
	}

	public void resetMetadata() {
		metadata.clear();
	}

	/** The project's security information kept in the index; null when the index has none. */
	public Flags2 getFlags() {
		String devices = state.toMap().get(DEVICES);
		return devices == null ? null : new Flags2(List.of(devices.split(",")));
	}

	public String getId() {
		return get("id");
	}

	public String getName() {
		return get("name");
	}

	public String getVersionString() {
		return get("versionString");
	}

	public String getAuthor() {
		return get("author");
	}

	public String getCopyright() {
		return get("copyright");
	}

	public String getVersionInfo() {
		return get("versionInfo");
	}

	public String getDescription() {
		return get("description");
	}

	public String getWebsite() {
		return get("website");
	}

	public String getPackVersion() {
		return get("packVersion");
	}

	public String getLabel() {
		return get("label");
	}

	public String getDateCode() {
		return get("dateCode");
	}

	public String getParentId() {
		return get("parentId");
	}

	public String getGroup() {
		return get("group");
	}

	public String getExtra() {
		return get("extra");
	}

	public String getCategory() {
		return get("category");
	}

	public String getLanguage() {
		return get("language");
	}

	public String getRegionCode() {
		return get("regionCode");
	}

	public String getPublisher() {
		return get("publisher");
	}

	public String getEdition() {
		return get("edition");
	}

	public String getPlatform() {
		return get("platform");
	}

	public String getLicense() {
		return get("license");
	}

	public String getLatestInfo() {
		return get("latestInfo");
	}

	public String getIcon() {
		return get("icon");
	}

	public String getKeywords() {
		return get("keywords");
	}

	public String getOrigin() {
		return get("origin");
	}

	public String getRevision() {
		return get("revision");
	}

	public String getModifiedText() {
		return get("modified");
	}

	public boolean isChanged() {
		return Boolean.parseBoolean(get("changed"));
	}

	public List<Provider> getProviders() {
		return providers;
	}

	public List<ExtraEntry> getExtras() {
		return extras;
	}
}
