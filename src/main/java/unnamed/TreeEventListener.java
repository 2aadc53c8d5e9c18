package unnamed;

import java.util.EventListener;

public interface TreeEventListener extends EventListener
{
    void onItemRemoved(TreeEvent e);
	void onItemAdded(TreeEvent e);
	void onItemDeleted(TreeEvent e);
	void onTreeLoaded(TreeEvent e);
	void onTreeUpdated(TreeEvent e);

	/** The finer calls a listener may take as well (a tree navigator passes the calls above on to them). */
	default void treeReset(TreeEvent e) { }
	default void treeNodeChanged(TreeEvent e) { }
	default void treeNodeAdded(TreeEvent e) { }
	default void treeNodeRemoved(TreeEvent e) { }
	default void treeStructureChanged(TreeEvent e) { }
}
