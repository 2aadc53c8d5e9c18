package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A project as it is published: name, description, date, kind and demo mode, the stage of its build and where it
 * was published to. It knows when it was last changed, built and committed.
 */
public class Project2 {
	private String name = "";
	private String description = "";
	private Date date = new Date();
	private ProjectKind kind = ProjectKind.NONE;
	private DemoMode demoMode = DemoMode.DISABLED;
	private BuildStage stage = BuildStage.DESIGN;
	private Path publishPath;
	private final List<Object> entries = new ArrayList<>();
	private long modified;
	private long built = -1;
	private long committed = -1;

	public Project2(String name) {
		this.name = name;
		touch();
	}

	/** Marks the project as changed now. */
	public void touch() {
		modified = System.nanoTime();
	}

	/** Records the current state as the published one. */
	public void commit() {
		committed = modified;
	}

	/** Records that the project was built as it is now. */
	public void markBuilt() {
		built = System.nanoTime();
	}

	/** Whether the project changed since it was last built (or was never built). */
	public boolean needsRebuild() {
		return built < modified;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (!name.equals(this.name)) {
			this.name = name;
			touch();
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (!description.equals(this.description)) {
			this.description = description;
			touch();
		}
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
		touch();
	}

	public ProjectKind getKind() {
		return kind;
	}

	public void setKind(ProjectKind kind) {
		if (kind != this.kind) {
			this.kind = kind;
			touch();
		}
	}

	public DemoMode getDemoMode() {
		return demoMode;
	}

	public void setDemoMode(DemoMode demoMode) {
		if (demoMode != this.demoMode) {
			this.demoMode = demoMode;
			touch();
		}
	}

	public BuildStage getStage() {
		return stage;
	}

	public void setStage(BuildStage stage) {
		this.stage = stage;
	}


	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}

	/** The items the project publishes. */
	public List<Object> getEntries() {
		return entries;
	}
}
