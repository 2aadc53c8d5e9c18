package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Scans a folder for the files a project takes, sorts them by category and puts them into a context of the project. */
public class LookupHelper {

	/** The files a scan found, by category, and the context they go into. */
	public class Scan {
		private final Context context;
		private final Map<EntryCategory, List<FileEntry>> entries;

		Scan(Context context, Map<EntryCategory, List<FileEntry>> entries) {
			this.context = context;
			this.entries = entries;
		}


		/**
		 * Puts the files found below the folder whose names match the glob filter, at most level folders deep, into
		 * the context, and tells the views of the context that its content changed.
		 */
		public void process(Path folder, String filter, int level) {
			PathMatcher matcher = folder.getFileSystem().getPathMatcher("glob:" + filter);
			for (EntryCategory category : EntryCategory.values()) {
				List<FileEntry> selected = new ArrayList<>();
				for (FileEntry entry : entries.getOrDefault(category, Collections.emptyList())) {
					Path p = entry.getPath();
					if (p.startsWith(folder) && folder.relativize(p).getNameCount() <= level && matcher.matches(p.getFileName())) {
						selected.add(entry);
					}
				}
				assign(category, context, selected);
			}
			if (context.getRoot() != null) {
				context.getRoot().fire(ArtifactEvent.STRUCTURE_MODIFIED, context, false, null);
			}
		}
	}

	private final ApplicationView view;
	private final Project project;
	private Path file;
	private Path path;
	private String filter = "*";
	private int level = 1;
	private Scan target;
	private ValidationReportWriter reportWriter = new ValidationReportWriter();

	public LookupHelper(ApplicationView view, Project project) {
		this.view = view;
		this.project = project;
	}


	/** The last scan; null before a folder is loaded. */
	public Scan getTarget() {
		return target;
	}

	/** The folder of the last scan. */
	public Path getPath() {
		return path;
	}

	/** The glob the names of the files taken match. */
	public String getFilter() {
		return filter;
	}


	/** How many folders deep the last scan went. */
	public int getLevel() {
		return level;
	}

	/**
	 * Scans the folder (and, if recursive, the folders below it) for its files and sorts them by category, reporting
	 * the done part (0 to 1) to the progress; the scan becomes the target, whose files go into the context.
	 */
	public void load(File folder, Context context, boolean recursive, Consumer<Float> progress) {
		file = folder.toPath();
		path = file;
		level = recursive ? Integer.MAX_VALUE : 1;
		reportWriter = new ValidationReportWriter();
		List<File> files = new ArrayList<>();
		try {
			Files.walkFileTree(path, EnumSet.noneOf(FileVisitOption.class), level, new RegularFileCollector(files));
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
		}
		Map<EntryCategory, List<FileEntry>> found = new EnumMap<>(EntryCategory.class);
		int done = 0;
		for (File f : files) {
			resolve(new FileEntry(f.toPath()), project, found);
			if (progress != null) {
				progress.accept(++done / (float) files.size());
			}
		}
		target = new Scan(context, found);
	}

	/** Adds the file to the list of its category in the map; false if it is not readable or of no category. */
	public boolean resolve(FileEntry entry, Project project, Map<EntryCategory, List<FileEntry>> map) {
		EntryCategory category = EntryCategory.of(entry.getSettings().getString(FileEntry.EXTENSION, ""));
		if (category == null || !Files.isReadable(entry.getPath())) {
			return false;
		}
		map.computeIfAbsent(category, c -> new ArrayList<>()).add(entry);
		return true;
	}

	/** Adds a document for each file to the context, in the group named after the category; files it holds already are left out. */
	public void assign(EntryCategory category, Context context, List<FileEntry> entries) {
		if (entries == null || entries.isEmpty()) {
			return;
		}
		Context group = context.resolvePath(new String[] { category.getTitle() }, true, false, false, true);
		for (FileEntry entry : entries) {
			if (DocumentInfo.forPath(context.getInfo(), entry.getPath()) != null) {
				continue;
			}
			DocumentInfo info = DocumentInfo.create(context.getInfo(), entry.getPath());
			info.setGroup(group);
			group.getEntries().addEntry(info);
		}
	}

	/** The scanned file whose findings the report holds. */
	public Path getFile() {
		return file;
	}


	/** The name of the scanned file; empty before a file is scanned. */
	public String getName() {
		return file == null || file.getFileName() == null ? "" : file.getFileName().toString();
	}

	/** The findings of the scan, by check kind. */
	public ValidationReportWriter getReportWriter() {
		return reportWriter;
	}

	/** The element of the format's document (and its sub-documents) whose key or name is the code; null if none. */
	public static Element4 findElement(String code, CoordinateFormat format) {
		if (code == null || format == null || format.getModel() == null) {
			return null;
		}
		return findElement(code, format.getModel().getModel());
	}

	private static Element4 findElement(String code, DocumentModel model) {
		for (Element4 element : model.getElements()) {
			if (code.equals(element.getKey()) || code.equals(element.getName())) {
				return element;
			}
		}
		for (DocumentModel child : model.getChildren()) {
			Element4 found = findElement(code, child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
