/*
 * Event listener told through a ChangeEvent3 when something is added, removed or changed.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener {

	void onAdded(ChangeEvent3 obj);
	
	void onRemoved(ChangeEvent3 obj);
	
	void onChanged(ChangeEvent3 obj);
	
}
