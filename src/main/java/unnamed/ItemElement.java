package unnamed;

public class ItemElement {


	private Project project;

	/** The project the element belongs to. */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
