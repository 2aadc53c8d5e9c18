package unnamed;

import java.io.File;

/**
 * A node of a record file: a byte range (offset and size) and the files it lives in.
 */
public abstract class BaseNode {

    protected long offset;
    protected long size;


    protected BaseNode(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    protected BaseNode(BaseNode other) {
        this(other.offset, other.size);
    }

    public abstract BaseNode copy();

    public abstract NodeType getType();

    public String getName() { return String.valueOf(getType()); }

    public long getOffset() { return offset; }


    public ByteRange getRange() { return new ByteRange(offset, size); }

    public File getIndexFile() { return null; }

    public File getDataFile() { return null; }

    public boolean isReadOnly() { return true; }

    @Override
    public String toString() {
        return getName() + "[" + offset + "+" + size + "]";
    }
}
