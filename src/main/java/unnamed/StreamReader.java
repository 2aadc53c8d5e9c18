package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the big-endian binary data of project and record files. */
public class StreamReader extends DataInputStream {

    public StreamReader(InputStream in) {
        super(in);
    }
}
