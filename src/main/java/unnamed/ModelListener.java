/*
 * Observer callbacks a model fires with a ModelEvent when its items are removed, added, moved,
 * changed or renamed.
 */
package unnamed;

import java.util.EventListener;

public interface ModelListener extends EventListener {
	public void onRemoved(ModelEvent event);
	public void onAdded(ModelEvent event);
	public void onMoved(ModelEvent event);
	public void onChanged(ModelEvent event);
	public void onRenamed(ModelEvent event);
}
