package unnamed;

/** The point viewer of the editor window: a document view of the editor's project. */
class ManualDocument extends ActiveDocument {

	final MainWindow3 source;

	ManualDocument(MainWindow3 source, App app, Mode2 mode, boolean temporary, String tag) {
		super(app, mode, temporary, tag);
		this.source = source;
	}
}
