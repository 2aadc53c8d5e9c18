package unnamed;

import geometry.Bounds;
import geometry.Dimensions;
import geometry.Matrix4;
import geometry.Point33;

import imaging.ResolutionLevel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/**
 * One import of a panorama scan into the project: an image file picked by the user (external) or a panorama rendered
 * from the scene at a position (internal, {@link FileState#VIRTUAL}); its name, folder, notes and placement, and the
 * scans of the project it can be attached to.
 */
public class ScanSession {

	private final Project project;
	private final boolean overwrite;
	/**
	 * Holds only models with a file: filled at construction and appended by imports that wrote
	 * one. validateName() checks names against it.
	 */
	private final List<DocumentModel> scans = new ArrayList<>();
	private FileState dataType;
	private Bounds transform;
	private String name;
	private String description = "";
	private Path directory;
	private ResolutionLevel resolution = ResolutionLevel.defaultDim;
	private boolean optionSelected = true;
	/**
	 * Set on the background thread of process() and read from others, hence volatile.
	 */
	private volatile ImageRenderTask renderTask;
	/**
	 * Written by the background tasks of process() and runImport() while callers poll getResult().
	 */
	private volatile BuildResult result = BuildResult.UNKNOWN;
	private int importCount;

	private ScanSession(Project project, Bounds transform, FileState dataType, String dataPath, boolean overwrite) {
		this.project = project;
		this.transform = transform;
		// A null kind becomes UNDEFINED, so the default name and extension() below never see null.
		this.dataType = dataType != null ? dataType : FileState.UNDEFINED;
		this.overwrite = overwrite;
		CoordinateFormat format = project != null ? project.getCoordinateFormat() : null;
		if (format != null && format.getModel() != null) {
			// Keeps only the models whose toPath(false) gives a file.
			format.getModel().visit(m -> {
				if (m.toPath(false) != null) scans.add(m);
				return true;
			});
		}
		// An empty path text counts as no path.
		Path path = dataPath == null || dataPath.isEmpty() ? null : Paths.get(dataPath);
		// Anything but an existing folder is taken as a file, e.g. /data/room1.jpg gives the name
		// "room1" in /data.
		if (path != null && !Files.isDirectory(path)) {
			name = FilenameUtils.getBaseName(path.getFileName().toString());
			directory = path.toAbsolutePath().getParent();
		} else {
			// Otherwise the name is the kind in lower case plus the next number, e.g. "virtual_3"
			// when two scans exist.
			name = this.dataType.name().toLowerCase() + "_" + (scans.size() + 1);
			directory = path;
		}
		// Falls back to the project's work folder, or to the system temp folder without a project.
		if (directory == null) {
			directory = project != null ? project.getWorkDir() : Paths.get(System.getProperty("java.io.tmpdir"));
		}
	}

	/**
	 * A session for the workspace's project.
	 * @param overwrite whether an existing scan file of the same name may be replaced
	 */
	public static ScanSession create(Workspace workspace, Bounds transform, FileState dataType, String dataPath, boolean overwrite) {
		Project project = workspace != null && workspace.getSession() != null ? workspace.getSession().getProject() : null;
		// Uses the application's active project when the workspace has none.
		return new ScanSession(project != null ? project : App.getActiveProject(), transform, dataType, dataPath, overwrite);
	}

	/** Whether the image is an equirectangular panorama: twice as wide as high. */
	public static boolean isValidImage(BufferedImage image) {
		// One pixel of slack is allowed: 4097x2048 passes, 4098x2048 fails, and a zero-height
		// image fails.
		return image != null && image.getHeight() > 0 && Math.abs(image.getWidth() - 2 * image.getHeight()) <= 1;
	}

	/** Whether the panorama is rendered from the scene rather than read from a file. */
	public boolean isInternal() {
		return dataType == FileState.VIRTUAL;
	}

	public FileState getDataType() {
		return dataType;
	}

	public void setDataType(FileState dataType) {
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The folder the scan file is written to; an empty text keeps the current one. */
	public ScanSession setDirectory(String directory) {
		// A null or blank text keeps the current folder.
		if (directory != null && !directory.isBlank()) this.directory = Paths.get(directory);
		return this;
	}

	public ScanSession setDescription(String description) {
		// Stored as empty, never null, so the scan's content is never null.
		this.description = description != null ? description : "";
		return this;
	}

	public ResolutionLevel getResolution() {
		return resolution;
	}

	public void setResolution(ResolutionLevel resolution) {
		// A null level falls back to the default.
		this.resolution = resolution != null ? resolution : ResolutionLevel.defaultDim;
	}

	public void setTransform(Bounds transform) {
		this.transform = transform;
	}

	/** Whether the depth and colour layers of the render are kept in its folder beside the panorama. */
	public void setOptionSelected(boolean optionSelected) {
		this.optionSelected = optionSelected;
	}

	/** The render of an internal panorama; null before the first one. */
	public ImageRenderTask getRenderTask() {
		return renderTask;
	}

	public BuildResult getResult() {
		return result;
	}

	/** How many scans this session added to the project. */
	public int getImportCount() {
		return importCount;
	}

	/** The project's scans a new one can be attached to. */
	public List<DocumentModel> getScans() {
		return scans;
	}

	/** The files of {@link #getScans()}, in the same order. */
	public List<Path> getScanPaths() {
		// A new list on each call, in the order of getScans().
		return scans.stream().map(s -> s.toPath(false)).collect(Collectors.toList());
	}

	/**
	 * Whether the name can be given to a new scan: a file name without folders, not taken by another scan or file
	 * unless overwriting; an empty name passes only when not required.
	 */
	public boolean validateName(boolean required, String name) {
		if (name == null || name.isBlank()) return !required;
		// Rejects a name containing a path separator or any of : * ? " < > | anywhere in it.
		if (name.matches(".*[\\\\/:*?\"<>|].*")) return false;
		// With overwrite, taken names and existing files are both accepted.
		if (overwrite) return true;
		for (DocumentModel scan : scans) {
			// Compared case-sensitively with the names of the scans with a file.
			if (name.equals(scan.getName())) return false;
		}
		// The file checked carries extension(), the extension of the session's kind.
		return !Files.exists(directory.resolve(name + extension()));
	}

	/** Renders the panorama of the scene at the session's placement, at the session's resolution. */
	public CompletableFuture<Void> process() {
		// Runs on the common pool. The task is published before rendering, so getRenderTask()
		// shows it while running.
		return CompletableFuture.runAsync(() -> {
			// Without a placement the render gets a null matrix.
			Matrix4 matrix = transform != null ? new Matrix4(transform) : null;
			ImageRenderTask task = new ImageRenderTask(matrix, new ImageSource(Channel2.colorDefault(), ProjectionType.PANORAMIC));
			renderTask = task;
			ItemSink tracker = ProgressFactory.createReporter(name);
			task.setRunning(true);
			try {
				result = task.render(matrix, resolution, tracker);
				// Layers are flushed only after a successful render with the option selected.
				if (result == BuildResult.SUCCESS && optionSelected) {
					task.getImageSet().flush();
				}
			} finally {
				// Marks the task stopped even when rendering throws.
				task.setRunning(false);
			}
		});
	}

	/**
	 * Writes the panorama (the image file copied, else the image) to the session's folder and, with {@code addToProject},
	 * adds the scan under the parent scan (the project's model when none) at the session's placement. Runs in the
	 * background and returns its future; with nothing to write, it runs at once and returns null.
	 */
	public CompletableFuture<Void> runImport(BufferedImage image, File imageFile, DocumentModel parent, boolean addToProject,
			ItemSink tracker) {
		// Reset first, so getResult() never reports the previous import while this one runs.
		result = BuildResult.UNKNOWN;
		// With nothing to write, this runs on the calling thread and returns null; callers must
		// check before chaining.
		if (image == null && imageFile == null) {
			result = importScan(null, null, parent, addToProject, tracker);
			return null;
		}
		return CompletableFuture.runAsync(() -> result = importScan(image, imageFile, parent, addToProject, tracker));
	}

	private BuildResult importScan(BufferedImage image, File imageFile, DocumentModel parent, boolean addToProject,
			ItemSink tracker) {
		// A blank, invalid or taken name stops the import before anything is written.
		if (!validateName(true, name)) {
			tracker.fail(name);
			return BuildResult.UNPREPARED;
		}
		Path target = null;
		try {
			tracker.accept(0f, name);
			if (image != null || imageFile != null) {
				Files.createDirectories(directory);
				target = directory.resolve(name + extension(imageFile));
				if (imageFile != null && imageFile.isFile()) {
					// A picked file that already is the target is not copied onto itself.
					if (!imageFile.toPath().toAbsolutePath().equals(target.toAbsolutePath())) {
						// Without overwrite, an existing target stops the import; with it,
						// REPLACE_EXISTING replaces the file.
						if (!overwrite && Files.exists(target)) {
							tracker.fail(target.toString());
							return BuildResult.UNPREPARED;
						}
						Files.copy(imageFile.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
					}
				} else if (!ImageIO.write(image, ImageRenderTask.imageFormat.getName(), target.toFile())) {
					tracker.fail(target.toString());
					return BuildResult.ABORT;
				}
			}
			// Half-way once the file is in place; adding the scan to the project completes the
			// work.
			tracker.accept(50f, name);
		} catch (IOException e) {
			tracker.error(e);
			tracker.setRunning(false);
			return BuildResult.ABORT;
		}
		if (addToProject) {
			DocumentModel scan = new DocumentModel(project, name);
			scan.setTitle(name);
			scan.setContent(description);
			// Only a written file gives the scan a folder and relative path.
			if (target != null) {
				scan.setBaseDir(directory);
				scan.setRelativePath(target.getFileName().toString());
			}
			CoordinateFormat format = project != null ? project.getCoordinateFormat() : null;
			// The parent comes first, else the project's root model; with neither, the scan is
			// attached to nothing.
			DocumentModel owner = parent != null ? parent : format != null ? format.getModel() : null;
			if (owner != null) owner.addChild(scan);
			if (format != null) {
				Dimensions position = new Dimensions();
				// Without a placement, the origin keeps the values of a new Dimensions.
				if (transform != null) Environment.extractTranslation(position, transform);
				format.putOrigin(name, new Point33(position));
			}
			// Only scans with a file join the list, as in the constructor, so their names now
			// count as taken.
			if (target != null) scans.add(scan);
			importCount++;
		}
		tracker.finish();
		return BuildResult.SUCCESS;
	}

	/** The extension of the session's kind of file; rendered images' when the kind has none. */
	private String extension() {
		// An empty extension of the kind falls back to the rendered-image extension.
		return dataType.getExtension().isEmpty() ? ImageRenderTask.imageFormat.getExtension() : dataType.getExtension();
	}

	/** The extension the scan file gets: the picked file's, else that of rendered images. */
	private String extension(File imageFile) {
		if (imageFile != null) {
			String ext = FilenameUtils.getExtension(imageFile.getName());
			// The dot is added here, and case is kept: "pano.JPG" gives ".JPG".
			if (!ext.isEmpty()) return "." + ext;
		}
		return ImageRenderTask.imageFormat.getExtension();
	}
}
