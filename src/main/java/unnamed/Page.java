package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * One file of a page table: the source file, the name it is exported under (built from its parts), its position,
 * status and state, and a progress panel that follows its export.
 */
public class Page {

	private static int[] selection;

	private final PageTablePanel table;
	private File file;
	private final File origin;
	private FileState fileType;
	private String comment;
	private int state;
	private int index;
	private int id;
	private String outputName;
	private String position = "";
	private int status;
	private String statusText = "";
	private int progress;
	private int stage;
	private ProgressPanel listener;

	public Page(PageTablePanel table, File file, FileState fileType, String comment, int state, int index, String outputName) {
		this.table = table;
		this.file = file;
		this.origin = file;
		this.fileType = fileType;
		this.comment = comment;
		this.state = state;
		this.index = index;
		this.id = index;
		this.outputName = outputName;
	}

	/** Guard of the loops over pages; null unless set. */
	public static int[] getSelection() {
		return selection;
	}

	/** The pages of the given file, numbered from the given index, their names built from the flags. */
	public static List<Page> collect(File file, int index, ImageSettings settings, PageTablePanel table, boolean extension,
			boolean id, boolean name, boolean state, boolean duplicates, boolean position) {
		List<Page> pages = new ArrayList<>();
		if (file == null || !file.isFile()) {
			return pages;
		}
		Page page = new Page(table, file, FileState.UNDEFINED, "", ItemState.READY.getValue(), -1, "");
		if (page.matches(settings)) {
			page.update(index, extension, id, name, state, duplicates, position);
			pages.add(page);
		}
		return pages;
	}

	/** The pages that are not ready to be exported, added to the given list (a new one when null). */
	public static List<Page> filterReady(List<Page> pages, List<Page> into) {
		List<Page> result = into != null ? into : new ArrayList<>();
		for (Page page : pages) {
			if (page != null && page.getState() != ItemState.READY.getValue()) {
				result.add(page);
			}
		}
		return result;
	}

	/** The pages whose position is taken by another page, added to the given list (a new one when null). */
	public static List<Page> filterDuplicates(List<Page> pages, List<Page> into) {
		List<Page> result = into != null ? into : new ArrayList<>();
		for (Page page : pages) {
			if (page != null && page.getStatus() == ItemState.DUPLICATEPOSITION.getValue()) {
				result.add(page);
			}
		}
		return result;
	}

	/** Creates the export folder if it is missing. */
	public static boolean prepare(Path targetDir) throws IOException {
		Files.createDirectories(targetDir);
		return true;
	}

	/**
	 * Rebuilds the export name from the parts chosen: the file's own name, the number, the state, the position and
	 * the extension, joined by underscores.
	 */
	public void update(int number, boolean extension, boolean withId, boolean withName, boolean withState, boolean duplicates,
			boolean withPosition) {
		this.id = number;
		List<String> parts = new ArrayList<>();
		if (withName) {
			parts.add(FilenameUtils.getBaseName(file.getName()));
		}
		if (withId) {
			parts.add(String.format("%04d", number));
		}
		if (withState) {
			parts.add(String.valueOf(state));
		}
		if (withPosition && position != null && !position.isEmpty()) {
			parts.add(position);
		}
		if (duplicates && status == ItemState.DUPLICATEPOSITION.getValue()) {
			parts.add(String.valueOf(index));
		}
		String name = String.join("_", parts);
		if (extension) {
			name += "." + getFileExt();
		}
		this.outputName = name;
	}

	/** Whether the page's file has the format the settings ask for (any format when they name none). */
	public boolean matches(ImageSettings settings) {
		if (settings == null || settings.format == null || settings.format.isEmpty()) {
			return true;
		}
		return getFileExt().equalsIgnoreCase(settings.format);
	}

	/**
	 * Copies the file into the folder under the given name (the page's export name when it is empty), keeping an
	 * existing file unless {@code overwrite}; the worker follows the progress. The settings were applied when the
	 * page was collected.
	 */
	public boolean export(Path folder, String name, ImageSettings settings, boolean overwrite, ExportWorker worker) {
		String targetName = name == null || name.isEmpty() ? getDisplayName() : name;
		// exported in place when the folder given is the file itself
		Path target = folder.equals(file.toPath()) ? folder.resolveSibling(targetName) : folder.resolve(targetName);
		if (worker != null) {
			worker.setPercent(0);
		}
		setStatus("");
		try {
			prepare(target.getParent());
			if (Files.exists(target) && !overwrite) {
				stage = 1;
				return false;
			}
			Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			stage = 1;
			return true;
		} catch (IOException e) {
			setStatus(e.getMessage());
			Log.logger.error(Log.describe(e));
			return false;
		} finally {
			setProgress(100);
			if (worker != null) {
				worker.setPercent(100);
			}
		}
	}

	public File getFile() {
		return file;
	}

	public Path getPath() {
		return file.toPath();
	}

	/** The file as it was when the page was made. */
	public File getOrigin() {
		return origin;
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}

	public void setFilePath(String path) {
		this.file = new File(path);
	}

	public String getFileName() {
		return FilenameUtils.getBaseName(file.getName());
	}

	public String getFileExt() {
		return FilenameUtils.getExtension(file.getName());
	}

	public String getName() {
		return file.getName();
	}

	/** The name the page is exported under, or its file name while it has none. */
	public String getDisplayName() {
		return outputName == null || outputName.isEmpty() ? getName() : outputName;
	}

	/** The key pages are compared by: their export name. */
	public String getKey() {
		return getDisplayName();
	}

	public String getLabel() {
		return getDisplayName();
	}

	public String getSummary() {
		return getName() + " -> " + getDisplayName() + " (" + statusText + ")";
	}

	public FileState getFileType() {
		return fileType;
	}

	public void setFileType(FileState fileType) {
		this.fileType = fileType;
	}

	public FileState getType() {
		return fileType;
	}

	public FileState getFormat() {
		return fileType;
	}

	public long getSize() {
		return file.length();
	}

	public Date getModified() {
		return new Date(file.lastModified());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** Sets the status text shown while the page is processed. */
	public void setStatus(String text) {
		this.statusText = text;
		if (listener != null) {
			listener.setStatusText(text);
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** 1 once the page has been exported, 0 before. */
	public int getStage() {
		return stage;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (listener != null) {
			listener.setProgressValue(progress);
		}
	}

	/** The progress panel following this page's export, made on first use. */
	public ProgressPanel getListener() {
		if (listener == null) {
			listener = new ProgressPanel();
			listener.setProgressValue(progress);
		}
		return listener;
	}

}
