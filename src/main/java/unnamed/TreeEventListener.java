package unnamed;

import java.util.EventListener;

public interface TreeEventListener extends EventListener
{
    default void onItemRemoved(TreeEvent e) { treeNodeRemoved(e); }
	default void onItemAdded(TreeEvent e) { treeNodeAdded(e); }
	default void onItemDeleted(TreeEvent e) { treeNodeRemoved(e); }
	default void onTreeLoaded(TreeEvent e) { treeReset(e); }
	default void onTreeUpdated(TreeEvent e) { treeStructureChanged(e); }

	/** The finer calls a listener may take instead; the calls above reach them unless overridden. */
	default void treeReset(TreeEvent e) { }
	default void treeNodeChanged(TreeEvent e) { }
	default void treeNodeAdded(TreeEvent e) { }
	default void treeNodeRemoved(TreeEvent e) { }
	default void treeStructureChanged(TreeEvent e) { }
}
