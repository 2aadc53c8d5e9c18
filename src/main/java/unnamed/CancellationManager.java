package unnamed;

/** The application context an item belongs to: the document being edited, and whether items can be edited. */
public interface CancellationManager {

	ActiveDocument getActiveDocument();

	boolean canEdit();

	void openItem(ItemData item, Object parent, boolean readOnly, OpenMode mode);
}
