/*
 * Mutable holder of four object slots. First and second are fixed by the constructor, while tag
 * and value start null and can be set later; null is accepted in every slot.
 */
package unnamed;

public class ObjectPair {
   private Object first = null;
   private Object second = null;
   private Object tag = null;
   private Object value = null;

   public ObjectPair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   public Object getFirst() {
      return this.first;
   }

   public Object getSecond() {
      return this.second;
   }

   public Object getTag() {
      return this.tag;
   }

   public Object getValue() {
      return this.value;
   }

   public void setTag(Object tag) {
      this.tag = tag;
   }

   public void setValue(Object value) {
      this.value = value;
   }
}
