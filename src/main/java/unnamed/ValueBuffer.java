package unnamed;

import java.util.function.Supplier;

/** Reads a fixed number of values, one after the other, from a source (a field's buffer, scaled and offset). */
public class ValueBuffer {
    private final Supplier<? extends Number> source;
    private final int count;

    public ValueBuffer(Supplier<? extends Number> source, int count) {
        this.source = source;
        this.count = count;
    }

    /** How many values the buffer holds. */
    public int getCount() {
        return count;
    }

    /** The next value. */
    public Number next() {
        return source.get();
    }
}
