/*
 * Callback for ChangeEvent2 notifications; its only method is onChanged.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener2 extends EventListener {
   void onChanged(ChangeEvent2 event);
}
