package unnamed;

import java.util.EventListener;

import javax.swing.event.TreeSelectionListener;

/** Follows the pairs added to and removed from a selection, and the tree selection they come from. */
public interface PairListener extends EventListener, TreeSelectionListener {
   void onPairAdded(ObjectPair pair);

   void onPairRemoved(ObjectPair pair);
}
