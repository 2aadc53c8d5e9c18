package unnamed;

/** Holds a project's list of documents and lets actions add, edit and delete its entries. */
public interface ProjectOwner {
	void addEntry(DocumentSaver entry);

	void editEntry(DocumentSaver entry);

	void deleteEntry(DocumentSaver entry);
}
