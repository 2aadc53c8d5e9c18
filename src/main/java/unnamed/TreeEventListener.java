package unnamed;

import java.util.EventListener;

public interface TreeEventListener extends EventListener
{
    void onItemRemoved(TreeEvent e);
	void onItemAdded(TreeEvent e);
	void onItemDeleted(TreeEvent e);
	void onTreeLoaded(TreeEvent e);
	void onTreeUpdated(TreeEvent e);
}
