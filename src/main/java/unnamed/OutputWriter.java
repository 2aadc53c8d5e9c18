package unnamed;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** A UTF-8 text writer on an output stream, used by the exports. */
public class OutputWriter extends PrintWriter {

	public OutputWriter(OutputStream out) {
		super(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
	}
}
