package app.bench;

/** OpenCL data types, with their size in bytes. */
public enum ClConstants {
    CL_CHAR(1),
    CL_UCHAR(1),
    CL_INT(4),
    CL_FLOAT(4),
    CL_DOUBLE(8),
    /** A structure: its size is the length of the buffer view. */
    CL_STRUCT(1);

    private final int size;

    ClConstants(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /** The type's name in OpenCL C. */
    public String getName() {
        return this == CL_STRUCT ? "struct" : name().substring(3).toLowerCase();
    }
}
