package unnamed;

/**
 * A range of bytes in a file: an offset and a length (a negative length means up to the end).
 */
public class ByteRange {

    private final long offset;
    private final long length;

    public ByteRange(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    public long getOffset() { return offset; }

    public long getLength() { return length; }

    public long getEnd() { return offset + length; }

    @Override
    public String toString() { return "[" + offset + ", " + getEnd() + ")"; }
}
