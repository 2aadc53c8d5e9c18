package unnamed;

import java.util.function.Supplier;

/** Reads a fixed number of values, one after the other, from a source (a field's buffer, scaled and offset). */
public class ValueBuffer {
    private final Supplier<? extends Number> source;
    private final int count;
    private int position;

    public ValueBuffer(Supplier<? extends Number> source, int count) {
        this.source = source;
        this.count = count;
    }

    public int size() {
        return count;
    }

    public int position() {
        return position;
    }

    public boolean hasNext() {
        return position < count;
    }

    /** The next value. */
    public Number next() {
        if (position >= count) throw new java.util.NoSuchElementException();
        position++;
        return source.get();
    }
}
