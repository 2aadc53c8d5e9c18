package unnamed;

/** The catalog of a project: its id and name, its document (made on demand) and the sessions opened on it. */
public class Catalog {

	private final Project project;
	private final int id;
	private final String name;
	private DocumentInfo documentInfo;

	public Catalog(Project project, int id, String name) {
		this.project = project;
		this.id = id;
		this.name = name;
	}

	public Project getProject() {
		return project;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The catalog's document; made if {@code create} and there is none yet. */
	public DocumentInfo getDocumentInfo(boolean create) {
		if (documentInfo == null && create) {
			documentInfo = new DocumentInfo();
			documentInfo.setName(name);
		}
		return documentInfo;
	}

	public Session openSession() {
		return new Session(project);
	}
}
