package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where an item writes its state: the data stream, with the transform mode and precision to write in. */
public class Input {
	private final DataOutputStream stream;
	private final int transformMode;
	private final int precision;

	public Input(OutputStream out, int transformMode, int precision) {
		// An existing DataOutputStream is reused, so its written-byte count keeps including what
		// the caller already wrote through it.
		this.stream = out instanceof DataOutputStream d ? d : new DataOutputStream(out);
		this.transformMode = transformMode;
		this.precision = precision;
	}

	public DataOutputStream getStream() {
		return stream;
	}

	/**
	 * Same stream as getStream.
	 */
	public DataOutputStream getOutput() {
		return stream;
	}


	/** How transforms are written (as a matrix, or as position and angles). */
	public int getTransformMode() {
		return transformMode;
	}

	/** The number of decimals values are written with. */
	public int getPrecision() {
		return precision;
	}
}
