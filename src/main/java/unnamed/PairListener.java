/*
 * Callback told when an ObjectPair is added or removed.
 */
package unnamed;

import java.util.EventListener;

public interface PairListener extends EventListener {
   void onPairAdded(ObjectPair pair);

   void onPairRemoved(ObjectPair pair);
}
