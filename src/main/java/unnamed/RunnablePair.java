/*
 * Holds two tasks fixed at construction and runs either one on demand.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.Objects;

public class RunnablePair {
    @ShapeMarker
    protected Runnable secondTask;
    @ShapeMarker
    protected Runnable firstTask;

    RunnablePair(@MarkerTag Runnable first, @MarkerTag Runnable second) {
        // requireNonNull throws NullPointerException with an empty message, so a null argument
        // makes construction fail.
        firstTask = Objects.requireNonNull(first, "");
        secondTask = Objects.requireNonNull(second, "");
    }
    public void runFirst() {
        firstTask.run();
    }
    public void runSecond() {
        secondTask.run();
    }
}
