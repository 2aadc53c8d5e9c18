package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Filter elements near a shape.
 *
 */
class NearShapeFilter implements Predicate<Entry> {

    /**
     * The index used to search for nearby elements
     */
   private final SpatialIndex index;

    /**
     * Creates a filter searching the given index
     */
   NearShapeFilter(SpatialIndex index) {
      this.index = index;
   }

    /**
     * Check if the element lies inside a shape found near it.
     * 
     * @param t the element to be checked
     * @return <code>true</code> if a nearby shape contains the element
     */
    @Override
    public boolean test(Entry t) {
        double x = t.getX();
        int[] flags = ControlFlags.get();
        double y = t.getY();
        double z = t.getZ();
        
        //Load near elements
      List<Element6> pickingResults = this.index
              .findNear(x,
                      y,
                      z);
      Set<Entity2> entities = new HashSet<>();
      // When flags are set, the first element is taken before checking for more
      Iterator<Element6> resultIterator = pickingResults.iterator();
      boolean checkNext = flags == null;
      while (!checkNext || resultIterator.hasNext()) {
         
            //Collect the shapes among the nodes
            resultIterator.next().forEachNode(node -> {
            if (node instanceof Entity2)
               entities.add((Entity2) node);
         });
         checkNext = true;
      }
      
      //Check if one of the shapes contains the position
      Iterator<Entity2> entityIterator = entities.iterator();
      checkNext = flags == null;
      while (!checkNext || entityIterator.hasNext()) {
            if (entityIterator.next().contains(x,
                   y,
                   z)) {
            return true;
         }
         checkNext = true;
      }
      return false;
   }

}
