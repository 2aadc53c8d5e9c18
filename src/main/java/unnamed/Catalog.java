package unnamed;

import java.util.HashMap;
import java.util.Map;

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

	/** Opens a new document of the given kind under the catalog's document (or its document with the given id). */
	public DocumentRoot open(String name, int kind, long parentId, Settings settings) {
		return new DocumentRepository(project, getDocumentInfo(true)).open(name, kind, parentId, settings);
	}

	private static final Map<Document4, OptionSource> sources = new HashMap<>();

	/** The option source of a section, made on first use; null for no section. */
	public static synchronized OptionSource lookup(Document4 section) {
		return section == null ? null : sources.computeIfAbsent(section, OptionSource::new);
	}

	/** The text shown for a category key. */
	public static String lookup(String key) {
		return key == null ? "" : Localizer.translate(key);
	}
}
