package unnamed;

import java.util.function.Predicate;

/**
 * Filter elements that are at a distance smaller than the specified
 * value.
 * 
 */
class BelowDistanceFilter implements Predicate<Entry> {
    
    /**
     * The shape used to check the distance
     */
   private final Entity2 model;
   
    /**
     * The given limit, elements below this value will be accepted
     */
   private final double limit;

    /**
     * Creates a new distance filter based on the given model and the
     * given value.
     * 
     * @param model the model used to check distances
     * @param limit the limit below which elements are accepted
     */
   BelowDistanceFilter(Entity2 model, double limit) {
      this.model = model;
      this.limit = limit;
   }

    /**
     * Check if the given element is at a distance smaller than
     * the limit with the provided model.
     * 
     * @param t the element to be checked
     * @return <code>true</code> if the element is at a distance less than
     * the limit
     */
   @Override
   public boolean test(Entry t) {
      double distance = this.model.distanceTo(t.getPosition());
      return distance < this.limit;
   }

}
