package unnamed;

import java.util.EventObject;

/** Tells listeners that the data of a project has progressed (new items are ready). */
public class ProgressEvent extends EventObject {
	private final Project project;

	public ProgressEvent(Object source, Project project) {
		super(source);
		this.project = project;
	}

	public Project getProject() {
		return project;
	}
}
