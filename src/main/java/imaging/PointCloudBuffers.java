/*
 * Owns a pair of OpenCL float buffers sized from a Group2. The input buffer is read-only, holds
 * four floats per entry and is filled on creation; the output buffer is write-only and holds one
 * float per entry for results. The constructor and initializeIfEmpty both allocate through
 * BufferUtils, and initializeIfEmpty does so only when both fields are null. release replaces both
 * fields with what BufferUtils.reset returns. Allocation problems are logged and leave a field
 * null rather than throwing.
 */
package imaging;

import com.jogamp.opencl.CLMemory.Mem;

import java.nio.FloatBuffer;

import app.bench.BufferUtils;
import app.bench.ClBufferView;
import app.bench.ClConstants;
import unnamed.Group2;
import unnamed.Log;

/**
 * Creates and stores the input buffer (four floats per entry) and the output buffer (one float per entry).
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "unused"})
public class PointCloudBuffers {
	// Null when allocation failed or the group was empty.
	protected ClBufferView<FloatBuffer> inputBuffer;
	protected ClBufferView<FloatBuffer> outputBuffer;

	public ClBufferView<FloatBuffer> getInputBuffer() {
		return inputBuffer;
	}

	public ClBufferView<FloatBuffer> getOutputBuffer() {
		return outputBuffer;
	}

	public PointCloudBuffers(Group2 multipliers) {
		initialize(multipliers);
	}

	protected void initialize(Group2 multipliers) {
		createInputBuffer(multipliers);
		createOutputBuffer(multipliers);
	}

	// Returns true only when it allocated; a single remaining buffer counts as present and blocks
	// reallocation of both.
	public boolean initializeIfEmpty(Group2 multipliers) {
		if (hasBuffers()) {
			return false;
		}
		initialize(multipliers);
		return true;
	}

	public ClBufferView<FloatBuffer> createInputBuffer(Group2 multipliers) {
		inputBuffer = allocateBuffer(multipliers, 4, Mem.READ_ONLY);
		if (inputBuffer == null) {
			return null;
		}
		FloatBuffer buffer = inputBuffer.getBuffer();
		// Each entry is written as x, y and z plus its integer id stored bit for bit as a float
		// via intBitsToFloat, so the id's bits reach the device unchanged; for example, id 1 is
		// written as the float whose raw bits are 0x00000001.
		long count = multipliers
				.stream(1)
				.peek(multiplier -> buffer.put(multiplier.x()).put(multiplier.y()).put(multiplier.z()).put(Float.intBitsToFloat(multiplier.id())))
				.count();
		// Rewinds so the buffer is read from position 0 rather than from after the last put.
		buffer.rewind();
		// A mismatch between the streamed count and the declared size is logged and reported as
		// null, although inputBuffer still keeps the filled buffer.
		if (count != multipliers.size()) {
			Log.logger.error(messages[0]);
			return null;
		}
		return inputBuffer;
	}

	public ClBufferView<FloatBuffer> createOutputBuffer(Group2 multipliers) {
		outputBuffer = allocateBuffer(multipliers, 1, Mem.WRITE_ONLY);
		if (outputBuffer == null) {
			return null;
		}
		return outputBuffer;
	}

	public void release() {
		BufferUtils bufferUtils = BufferUtils.getInstance();
		inputBuffer = bufferUtils.reset(inputBuffer);
		outputBuffer = bufferUtils.reset(outputBuffer);
	}

	private ClBufferView<FloatBuffer> allocateBuffer(Group2 multipliers, int valuesPerLocation, Mem mode) {
		// Empty or negative-sized groups get no buffer; otherwise the buffer holds size ×
		// valuesPerLocation floats.
		if (multipliers.size() <= 0) {
			return null;
		}
		BufferUtils bufferUtils = BufferUtils.getInstance();
		if (bufferUtils == null) {
			return null;
		}
		try {
			return bufferUtils.createBuffer(multipliers.size(), ClConstants.CL_FLOAT, valuesPerLocation, mode);
		} catch (Exception e) {
			Log.logger.error(messages[1] + e.getMessage() + "\n" + Log.stackTraceOf(e));
			return null;
		}
	}

	// Sums capacity × element byte length over both buffers, so both must be non-null when it is
	// called.
	public long getByteSize(boolean input) {
		return (long) inputBuffer.getCapacity() * inputBuffer.getByteLength()
				+ outputBuffer.getCapacity() * outputBuffer.getByteLength();
	}

	public boolean hasBuffers() {
		return inputBuffer != null || outputBuffer != null;
	}

	private static final String[] messages;

	// decodes the message table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "l \032zrUCXe\000pr\020\fZ*\004qt\006\f] \037z \002^C1\031znUXEe\031weUcZ \003\\LUED5\030k \027YL#\bm \001DK+Mkh\020\fI)\002jdUDK6%i*\030sdUBE1M~l\031CI$\031z \024B\n\n\035zn6`\n'\030yf\020^\020e";
		int packedLength = packed.length();
		char chunkLength = 'O';
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 114;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 53;
						break;
					case 3:
						key = 71;
						break;
					case 4:
						key = 88;
						break;
					case 5:
						key = 45;
						break;
					default:
						key = 116;
						break;
				}
				chars[i] = (char) (chars[i] ^ (88 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
