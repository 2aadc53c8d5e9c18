package unnamed;

import java.util.function.Predicate;

/**
 * Filter elements between an inner and an outer range.
 * 
 */
class OuterRangeFilter implements Predicate<Entry> {
   private final Entity2 model;
   private final double maxRange;
   private final double innerRange;

   /**
    * Creates a new range filter.
    * 
    * @param model the shape to check in range
    * @param maxRange the outer range
    * @param innerRange the inner range
    */
   OuterRangeFilter(Entity2 model, double maxRange, double innerRange) {
      this.model = model;
      this.maxRange = maxRange;
      this.innerRange = innerRange;
   }

    /**
     * Checks if the element is in range.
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
      if (Math.abs(distance) > this.innerRange) {
         return true;
      }
      return false;
   }
}
