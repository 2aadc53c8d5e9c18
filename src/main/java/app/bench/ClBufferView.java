/*
 * Wraps a JOCL CLBuffer with its element count, component count and OpenCL type, and the
 * constructor logs an error when the host byte size differs from unit size times components. The
 * typed put methods fill the host-side NIO buffer from an array, starting at position zero and
 * resetting it to zero afterwards, and return the view for chaining. toText and toString dispatch
 * on the buffer class to formatBytes or formatBuffer, each of which saves and restores the buffer
 * position and stops after printLimit values. Messages come from stringTable, which unpack fills
 * once at class load.
 */
package app.bench;

import com.jogamp.opencl.CLBuffer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import unnamed.Log;

public class ClBufferView<T extends Buffer> implements AutoCloseable {
    /**
     * Runtime class of T, needed for the buffer-type dispatch in toText and formatBuffer because
     * the generic type is erased.
     */
    private final Class<T> elementType;
    private final CLBuffer<T> clBuffer;
    private final int components;
    private final int elementCount;

    final private ClConstants clType;

    /**
     * Static and mutable, so one change applies to every view; it caps how many values the
     * formatters print.
     */
    public static int printLimit = 200;

    public int getComponents() {
        return components;
    }

    public int getElementCount() {
        return elementCount;
    }

    public int getUnitSize() {
        // For CL_STRUCT the unit size is elementCount, so the constructor check reduces to element
        // size equal to components; e.g. length 10 with 16 components passes only when the element
        // size is 16.
        return clType == ClConstants.CL_STRUCT ? elementCount : clType.getSize();
    }

    public int getByteLength() {
        // Computed from the element size and the declared element count, not from the host
        // buffer's capacity.
        return clBuffer.getElementSize() * elementCount;
    }

    public CLBuffer<T> getClBuffer() {
        return clBuffer;
    }

    public T getBuffer() {
        return clBuffer.getBuffer();
    }

    public ClConstants getClType() {
        return clType;
    }

    public int getCapacity() {
        return getBuffer().capacity();
    }

    public long getDeviceSize() {
        return getClBuffer().getCLSize();
    }

    public void release() {
        clBuffer.release();
    }

    public boolean isReleased() {
        return clBuffer.isReleased();
    }

    @Override
    public String toString() {
        // Always formats as CL_CHAR, so a byte buffer prints one byte per value; the other buffer
        // types ignore the argument.
        return toText(ClConstants.CL_CHAR);
    }

    protected ClBufferView(CLBuffer<T> clBuffer, int length, ClConstants clType, int components, Class<T> elementType) {
        this.elementType = elementType;
        this.clType = clType;
        this.clBuffer = clBuffer;

        this.components = components;
        this.elementCount = length;

        // A mismatch is only logged and the view is still built; e.g. element size 4 and length 8
        // give 32 bytes, which must equal unit size times components.
        if (clBuffer.getElementSize() * length != getUnitSize() * components) {
            Log.logger.error(String.format(stringTable[16], clBuffer.getElementSize(), length, clType.getName(), components * clType.getSize()));
        }

    }

    /**
     * dataType matters only for ByteBuffer views; Int, Float and Double views print their own
     * values, and any other class, such as ShortBuffer or LongBuffer, gets the logged error text
     * as its result.
     */
    public String toText(ClConstants dataType) {
        if (elementType == ByteBuffer.class) {
            return formatBytes((ByteBuffer) getBuffer(), dataType);
        } else if (elementType == IntBuffer.class || elementType == FloatBuffer.class || elementType == DoubleBuffer.class) {
            return formatBuffer();
        }
        String err = stringTable[17] + elementType;
        Log.logger.error(err);
        return err;
    }

    private String formatBuffer() {
        T buf = getBuffer();
        StringBuilder s = new StringBuilder();
        // The caller's position is saved here and restored after the loop, so printing does not
        // disturb later reads or writes.
        int pos = buf.position();
        buf.rewind();
        s.append(stringTable[9] + elementType + stringTable[6] + buf.capacity() + stringTable[13]);
        // Runs to capacity rather than limit, so it prints every slot whatever the current limit
        // is.
        while (buf.position() < buf.capacity()) {
            if (buf.position() > 0) {
                s.append("\n");
            }
            if (elementType == IntBuffer.class) {
                s.append(((IntBuffer) buf).get());
            }
            if (elementType == FloatBuffer.class) {
                s.append(((FloatBuffer) buf).get());
            }
            if (elementType == DoubleBuffer.class) {
                s.append(((DoubleBuffer) buf).get());
            }
            // Position counts values here, so with printLimit 200 and capacity 1000 exactly 200
            // values are printed before the truncation marker.
            if (buf.position() >= printLimit) {
                s.append(stringTable[11]);
                break;
            }
        }
        buf.position(pos);
        s.append("");
        return s.toString();
    }

    private static String formatBytes(ByteBuffer buf, ClConstants dataType) {
        StringBuilder s = new StringBuilder();
        int pos = buf.position();
        buf.rewind();
        s.append(stringTable[15] + dataType + stringTable[5] + buf.capacity() + stringTable[0]);
        // Only these four types can be decoded; for any other type the header already built is
        // dropped and the logged error text is returned instead.
        if (dataType != ClConstants.CL_CHAR && dataType != ClConstants.CL_INT && dataType != ClConstants.CL_FLOAT && dataType != ClConstants.CL_DOUBLE) {
            String err = stringTable[12] + dataType;
            Log.logger.error(err);
            return err;
        }
        // Reads only while a whole value still fits; with a value size of 4 and capacity 10,
        // values at offsets 0 and 4 are read and the last 2 bytes are skipped.
        while (buf.position() <= buf.capacity() - dataType.getSize()) {
            if (buf.position() > 0) {
                s.append(stringTable[14]);
            }
            switch (dataType) {
                case CL_CHAR: {
                    s.append(buf.get());
                    break;
                }
                case CL_DOUBLE: {
                    // Multi-byte reads use the ByteBuffer's current byte order.
                    s.append(buf.getDouble());
                    break;
                }
                case CL_FLOAT: {
                    s.append(buf.getFloat());
                    break;
                }
                case CL_INT: {
                    s.append(buf.getInt());
                    break;
                }
            }
            // Position is in bytes here, so dividing by the value size gives the number of values
            // printed so far.
            if (buf.position() / dataType.getSize() >= printLimit) {
                s.append(stringTable[18]);
                break;
            }

        }
        buf.position(pos);
        s.append("");
        return s.toString();
    }

    @Override
    public void close() throws IOException {
        // Releases the device buffer, so the view must not be used after a try-with-resources
        // block closes it.
        if (clBuffer != null) {
            clBuffer.release();
        }
    }

    public ClBufferView<T> putBytes(byte[] data) throws Exception {
        // Requires a ByteBuffer; data longer than the buffer's limit makes put throw
        // BufferOverflowException.
        if (data == null || !(getBuffer() instanceof ByteBuffer)) {
            throw new Exception(stringTable[3]);
        }

        ByteBuffer buf = (ByteBuffer) getBuffer();
        buf.position(0);
        buf.put(data);
        // Resetting to zero leaves the buffer ready to be read or copied from its start.
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putChars(char[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof ByteBuffer)) {
            throw new Exception(stringTable[8]);
        }

        ByteBuffer buf = (ByteBuffer) getBuffer();
        buf.position(0);
        // Each char keeps only its low 8 bits, and copying stops at capacity, so overlong input is
        // silently truncated instead of overflowing.
        for (int i = 0; i < data.length && i < buf.capacity(); i++) {
            buf.put((byte) data[i]);
        }
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putShorts(short[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof ShortBuffer)) {
            throw new Exception(stringTable[1]);
        }

        ShortBuffer buf = (ShortBuffer) getBuffer();
        buf.position(0);
        // Like the other array puts, this throws BufferOverflowException when the array is longer
        // than the buffer's limit.
        buf.put(data);
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putInts(int[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof IntBuffer)) {
            throw new Exception(stringTable[7]);
        }

        IntBuffer buf = (IntBuffer) getBuffer();
        buf.position(0);
        buf.put(data);
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putLongs(long[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof LongBuffer)) {
            throw new Exception(stringTable[2]);
        }

        LongBuffer buf = (LongBuffer) getBuffer();
        buf.position(0);
        buf.put(data);
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putFloats(float[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof FloatBuffer)) {
            throw new Exception(stringTable[4]);
        }

        FloatBuffer buf = (FloatBuffer) getBuffer();
        buf.position(0);
        buf.put(data);
        buf.position(0);

        return this;
    }

    public ClBufferView<T> putDoubles(double[] data) throws Exception {
        if (data == null || !(getBuffer() instanceof DoubleBuffer)) {
            throw new Exception(stringTable[10]);
        }

        DoubleBuffer buf = (DoubleBuffer) getBuffer();
        buf.position(0);
        buf.put(data);
        buf.position(0);

        return this;
    }

    /**
     * Filled once in the static initializer; the constructor, formatters and put methods index
     * into it directly.
     */
    private final static String[] stringTable;

    static {
        String[] table = new String[19];
        // The first call fills slots from index 0 and returns the next free index, which the
        // second call continues from to fill the rest of the 19 slots.
        int count = unpack("=Z_\031\036Sw\0023gg\036uw\004g&%\030{~\023a*g\002o8\030|&#\fiy\035Sw\0023gg\001rv\0213d2\013{}\004?&(\037=v\0313b&\031|\035Sw\0023gg\017dl\0233d2\013{}\004?&(\037=v\0313b&\031|\036Sw\0023gg\013qw\027g&%\030{~\023a*g\002o8\030|&#\fiy\00218\002=C\035Sw\0023g)Mtv\0023d2\013{}\004?&(\037=v\0313b&\031|'Sw\0023gg\017dl\0233d2\013{}\0043`(\037={\036rt4A=w\0043h(Myy\002r\n_m\020uc5Mr~V\037Sw\0023gg\trm\024\u007fcg\017h~\020vtkMrjV}ig\t|l\027\004=6X=\036^y\030}i3Mmj\037}rg\f=z\003u`\"\037=w\0203r>\035x8\003@\"|\001=\fOy\0013d2\013{}\0043.", 4, 10, table, 0);
        unpack("^r\025xe/\037;m\031oeaN\u007f>\b5%%K\u007fq\025f /\004o>\035tt\"\003;;\0035xaN\u007f0\036X\u007f\036{o5Kkl\031{ta\016w{\035pn5\030;q\0265t8\033~>\004;0^;", 44, 12, table, count);
        stringTable = table;
    }

    /**
     * Splits {@code packed} into pieces, each followed by the length of the next one,
     * unmasks every piece with {@code key} and stores it from {@code index} on.
     * Returns the index after the last stored piece.
     */
    private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
        int length = packed.length();
        int pieceLength = firstLength;
        // Starts at -1 because the loop increments pos before each piece; the first piece
        // therefore starts at 0, and each later piece starts just past its length char.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int n = 0;
            do {
                // Each char is XORed with the key and a position mask, and n restarts at 0 for
                // every piece.
                chars[n] = (char) (chars[n] ^ (key ^ mask(n)));
                n++;
            } while (n < chars.length);
            out[index++] = new String(chars).intern();
            // Once the piece reaches or passes the end of the string, the index after the last
            // stored piece is returned.
            if ((pos += pieceLength) >= length) {
                return index;
            }
            // The char right after a piece is read as a number, the length of the next piece.
            pieceLength = packed.charAt(pos);
        }
    }

    private static int mask(int position) {
        // The mask repeats every seven positions, so positions n and n+7 get the same value.
        switch (position % 7) {
            case 0:
                return 23;
            case 1:
                return 18;
            case 2:
                return 124;
            case 3:
                return 25;
            case 4:
                return 12;
            case 5:
                return 77;
            default:
                return 103;
        }
    }

}
