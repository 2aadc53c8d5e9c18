package unnamed;

import java.util.function.Predicate;

/**
 * Filter elements within a range.
 * 
 */
class InnerRangeFilter implements Predicate<Entry> {
    
    /**
     * The model used to check distances
     */
   private final Entity2 model;
    
    /**
     * The outer range, this range is the maximum elements can be
     */
   private final double maxRange;
   
    /**
     * The inner range, elements are accepted in this range
     */
   private final double innerRange;

    /**
     * Creates a new range filter based on a model and the given 
     * values.
     * 
     * @param model the model used to retrieve distance
     * @param maxRange the outer range of the filter
     * @param innerRange the inner range of the filter
     */
   InnerRangeFilter(Entity2 model, double maxRange, double innerRange) {
      this.model = model;
      this.maxRange = maxRange;
      this.innerRange = innerRange;
   }

    /**
     * Checks if the given element is in the given range.
     * 
     * @param t the element to be checked
     * @return <code>true</code> if the element is in the given range
     */
   @Override
   public boolean test(Entry t) {
      
      double distance = this.model.signedDistanceTo(t.getPosition());
      if (Math.abs(distance) > this.maxRange) {
         return false;
      }
      
      //Range check
      if (Math.abs(distance) < this.innerRange) {
         return true;
      }
      return false;
   }
}
