package unnamed;

public class ItemElement {


	private Project project;

	/** The project the element belongs to. */
	public Project getProject() {
		return project;
	}

}
