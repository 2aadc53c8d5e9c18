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




}
