package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps the projects to publish and builds the current one: the build copies the project's source files into the
 * output folder, from where a publish copies them on.
 */
public class ProjectManager {

	private static final ProjectManager instance = new ProjectManager();

	/** The extension of project files. */
	public static final Extension fileExtension = Launcher.fileExtension;

	private final List<Project2> projects = new ArrayList<>();
	private final Set<Path> sourceFiles = new LinkedHashSet<>();
	private Project2 currentProject;
	private Path outputDir = Paths.get(System.getProperty("java.io.tmpdir"), "publish");
	private Path publishDir;
	private volatile CompletableFuture<BuildResult> activeBuild;
	private volatile boolean cancelRequested;
	private boolean busy;
	private boolean active = true;
	private boolean shared;
	private int selectedIndex = -1;
	private Object selection;

	public static ProjectManager getInstance() {
		return instance;
	}

	/** The session projects are opened and saved through. */
	public static Session getSession() {
		return Session.current();
	}

	public List<Project2> getProjects() {
		return new ArrayList<>(projects);
	}


	/** Takes the projects off the list (the current one stays current, listed again by refresh); with {@code keepCurrent} it stays listed. */
	public void unregisterProjects(List<Project2> list, boolean keepCurrent) {
		for (Project2 project : list) {
			if (keepCurrent && project == currentProject) {
				continue;
			}
			projects.remove(project);
		}
	}

	/** The session's open project as it is published, made on first use: the files of its folder are its entries, what a build copies. */
	public Project2 getCurrentProject() {
		Project open = Session.currentProject();
		if (currentProject == null && open != null) {
			currentProject = new Project2(open.getName());
			projects.add(currentProject);
			try (java.util.stream.Stream<Path> files = Files.list(open.getProjectDir())) {
				files.filter(Files::isRegularFile).forEach(file -> {
					sourceFiles.add(file);
					currentProject.getEntries().add(file);
				});
			} catch (IOException e) {
				Log.logger.warn(Log.describe(e));
			}
		}
		return currentProject;
	}

	/** Commits every project, so that its current state is the saved one. */
	public void saveAll() {
		for (Project2 project : projects) {
			project.commit();
		}
	}

	public Set<Path> getSourceFiles() {
		return sourceFiles;
	}

	public Path getOutputDir() {
		return outputDir;
	}

	public void setPublishDir(Path publishDir) {
		this.publishDir = publishDir;
	}


	public boolean hasActiveBuild() {
		CompletableFuture<BuildResult> build = activeBuild;
		return build != null && !build.isDone();
	}

	/**
	 * Builds the given project (the current one when null): empties the output folder and copies the source files into it.
	 * The result is SKIPPED when the build is cancelled.
	 */
	public CompletableFuture<BuildResult> build(Project2 project) {
		cancelRequested = false;
		Project2 target = project != null ? project : currentProject;
		List<Path> files = new ArrayList<>(sourceFiles);
		activeBuild = CompletableFuture.supplyAsync(() -> {
			try {
				Files.createDirectories(outputDir);
				org.apache.commons.io.FileUtils.cleanDirectory(outputDir.toFile()); // only what this build copies
				for (Path file : files) {
					if (cancelRequested) {
						return BuildResult.SKIPPED;
					}
					Files.copy(file, outputDir.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			if (target != null) {
				target.markBuilt();
			}
			return BuildResult.SUCCESS;
		});
		return activeBuild;
	}

	/** Asks the running build to stop. */
	public void cancelBuild() {
		cancelRequested = true;
	}

	public boolean isCancelRequested() {
		return cancelRequested;
	}

	/** Stops the running build for the dialog: asks it to stop and, when {@code wait} is set, waits until it has. */
	public void abortBuild(boolean wait, boolean interrupt, PublishDialog dialog) {
		cancelRequested = true;
		CompletableFuture<BuildResult> build = activeBuild;
		if (build == null) {
			return;
		}
		if (interrupt) {
			build.cancel(true);
		}
		if (wait && !build.isCancelled()) {
			try {
				build.join();
			} catch (RuntimeException e) {
				Log.logger.debug(Log.describe(e));
			}
		}
	}

	/** Forgets the last build. */
	public void resetBuild() {
		activeBuild = null;
		cancelRequested = false;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The demo mode of the current project changed: what was built no longer matches it. */
	public void onDemoModeChanged() {
		if (currentProject != null) {
			currentProject.touch();
		}
	}

	/** Makes sure the current project is listed again after it was unregistered for a build. */
	public void refresh() {
		if (currentProject != null && !projects.contains(currentProject)) {
			projects.add(currentProject);
		}
	}

	/** Follows the view: whether its document is shared with others. */
	public void update(PovPanel view, boolean shared) {
		this.shared = shared;
	}


	/** Selects the item at the index (-1 for none). */
	public void select(int index, Object item) {
		this.selectedIndex = index;
		this.selection = index < 0 ? null : item;
	}


}
