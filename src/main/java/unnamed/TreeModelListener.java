/*
 * Callback interface TreeModel calls for relayed frame events, each method receiving one
 * PropertyBag holding the model, the source Workspace and event-specific values.
 */
package unnamed;

import java.util.EventListener;

public interface TreeModelListener extends EventListener {

	public void treeNodeInserted(
			final PropertyBag evt);

	public void treeNodeRemoved(
			final PropertyBag evt);

	public void treeNodeChanged(
			final PropertyBag evt);

	public void treeStructureChanged(
			final PropertyBag evt);

	public void treeNodesChanged(
			final PropertyBag evt);

	public void treeRestructured(
			final PropertyBag evt);

}
