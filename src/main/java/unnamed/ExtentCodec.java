package unnamed;

import geometry.Bounds;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;

/** Reads and writes the 4x4 transformation (extent) record of a file: 16 doubles, row by row, 128 bytes. */
public class ExtentCodec {

    public static final int SIZE = 128;

    public static Bounds read(DataInput in) throws IOException {
        Bounds m = new Bounds();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                m.setElement(row, col, in.readDouble());
            }
        }
        return m;
    }

    public static int write(DataOutputStream out, Bounds extent) throws IOException {
        Bounds m = extent;
        if (m == null) {
            m = new Bounds();
            m.setIdentity();
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                out.writeDouble(m.getElement(row, col));
            }
        }
        return SIZE;
    }
}
