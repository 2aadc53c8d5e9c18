/*
 * Callback that receives a count of completed items and the total expected.
 */
package unnamed;

@FunctionalInterface
public interface ProgressListener2 {
    void report(int completed, int total);
}
