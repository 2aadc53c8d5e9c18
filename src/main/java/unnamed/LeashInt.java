package unnamed;

import geometry.Matrix42;

import java.io.DataOutputStream;
import java.io.IOException;

/** Writes matrices into an animation stream as text: one line a row, the values of a row split by a separator. */
public final class LeashInt {

    private LeashInt() {
    }

    /** Writes the four rows of the matrix, then the given end text; false if the stream failed. */
    public static boolean writeMatrix(Matrix42 matrix, DataOutputStream out, String separator, String end) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                if (col > 0) {
                    text.append(separator);
                }
                text.append(matrix.getElement(row, col));
            }
            text.append('\n');
        }
        text.append(end);
        try {
            out.writeBytes(text.toString());
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }
}
