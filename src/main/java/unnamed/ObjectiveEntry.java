package unnamed;

/** An objective of a sorted mission group under the title of its project, movable as a document. */
public class ObjectiveEntry implements Buildable {
	private final String title;
	private final DocumentModel objective;

	public ObjectiveEntry(String title, DocumentModel objective) {
		this.title = title;
		this.objective = objective;
	}



	/** A document holding this entry with the objective's tree below it. */
	@Override
	public Document3 build(boolean topLevel) {
		Document3 document = new Document3();
		document.add(new EntityTransferable(this));
		if (objective != null)
			document.add(objective.build(false));
		if (topLevel)
			document.finish();
		return document;
	}
}
