/*
 * Packs a range into four bytes: start, offset, length and a color value. The two constructors
 * differ only in taking bytes or ints, matches compares all four fields, and hashCode folds them
 * into one int.
 */
package unnamed;

class PackedRange {
    public final byte start;
    public final byte offset;
    public final byte length;
    public final byte color;

    public PackedRange(final byte sx,final  byte offset,final byte length, byte color) {
        assert(length <= 128);
        assert (offset < length);
        assert(sx < length * 2);
        this.start = sx;
        this.offset = offset;
        this.length = length;
        this.color = color;
    }

    /**
     * Each int is narrowed with a byte cast, so values above 127 wrap to negatives; for example
     * data 200 is stored as color -56. The asserts only run when assertions are enabled.
     */
    public PackedRange(int sx,  int offset,  int length, int data) {
        assert(length <= 128);
        assert (offset < length);
        assert(sx < length * 2);
        assert(data <= 256);
        this.start = (byte)sx;
        this.offset = (byte)offset;
        this.length = (byte)length;
        this.color = (byte)data;
    }

    public boolean matches(final PackedRange other) {
        if(other.offset == this.offset && other.start == this.start && other.color == this.color &&
                other.length == this.length) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return (offset | (((int)start) << 8) | (((int)length) << 16) |
               (((int)color) << 24));
    }
}
