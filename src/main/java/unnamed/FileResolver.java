package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The index file of a pack folder ("index.myp", or "site.myp" for a site pack), with the providers and extras it lists. */
public class FileResolver {
	private final File file;
	private final boolean site;
	private final List<Provider> providers = new ArrayList<>();
	private final List<ExtraEntry> extras = new ArrayList<>();

	/** The index of a pack folder, or the index file itself; with {@code inFolder} the file is that folder's index. */
	public FileResolver(File fileOrFolder, boolean inFolder, boolean site) {
		this.site = site;
		this.file = inFolder || fileOrFolder.isDirectory() ? indexFileIn(fileOrFolder, site) : fileOrFolder;
	}

	private static File indexFileIn(File folder, boolean site) {
		return new File(folder, (site ? IndexFileType.SITE_MYP : IndexFileType.MYP).getFileName());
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

	public File getFile() {
		return file;
	}

	public boolean isSite() {
		return site;
	}

	public List<Provider> getProviders() {
		return providers;
	}

	public List<ExtraEntry> getExtras() {
		return extras;
	}
}
