/*
 * Holds two object references; only the second can be replaced after construction, and one static
 * int array is shared by all instances.
 */
package unnamed;

public class Slot {
  private Object first = null;
  private Object second = null;

  /**
   * Arguments arrive as (second, first), the reverse of the field order, so callers must pass
   * second first.
   */
  public Slot(final Object second, final Object first) {
    final int[] cached = Slot.getCache();
    this.second = second;
    this.first = first;

    if (cached != null) {
      RuntimeFlags.setFlags(new int[4]);
    }
  }
  public Object getFirst() {
    return first;
  }
  public Object getSecond() {
    return second;
  }

  public void setSecond(final Object value) {
    second = value;
  }

  public static void setCache(final int[] cache) {
    Slot.flags = cache;
  }

  public static int[] getCache() {
    return flags;
  }

  private static int[] flags;

  static {
    if (Slot.getCache() != null) {
      Slot.setCache(new int[5]);
    }
  }
}
