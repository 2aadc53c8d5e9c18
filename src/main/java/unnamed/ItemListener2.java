/*
 * Listener contract through which code is handed ItemEvent2 notifications, one call each.
 */
package unnamed;

import java.util.EventListener;

public interface ItemListener2 extends EventListener
{
	void onItem(ItemEvent2 event);
}
