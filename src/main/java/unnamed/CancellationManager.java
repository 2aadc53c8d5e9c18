package unnamed;

/** The application context an item belongs to: the document being edited, and whether items can be edited. */
public interface CancellationManager {

	ActiveDocument getActiveDocument();

	boolean canEdit();

	void openItem(ItemData item, Object parent, boolean readOnly, OpenMode mode);

	/** Opens the item in the given document, placed by the given anchor (null: where it is). */
	void openItemIn(ItemData item, ActiveDocument document, Object anchor);
}
